// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.di

import kotlin.reflect.typeOf

/** Marks a class that resolves its dependencies from [DISdkContext]. */
interface DISdkComponent

/** Searches every installed container for [T] registered under [name]; throws when nothing is. */
inline fun <reified T : Any> DISdkComponent.resolve(name: String? = null): T =
    DISdkContext.resolve(typeOf<T>(), name) as T
