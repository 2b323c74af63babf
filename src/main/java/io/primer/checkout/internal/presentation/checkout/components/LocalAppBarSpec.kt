/*
 * Gives composables the current AppBarSpec, falling back to Hidden when no ancestor provides one.
 * The JVM class name is AppBarSpecKt.
 */
@file:JvmName("AppBarSpecKt")

package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalAppBarSpec: ProvidableCompositionLocal<AppBarSpec> = staticCompositionLocalOf<AppBarSpec> { AppBarSpec.Hidden }
