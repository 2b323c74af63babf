// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.di.extensions

import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.DISdkContext
import kotlin.reflect.typeOf

/** Searches every installed container for [T] registered under [name]; throws when nothing is. */
inline fun <reified T : Any> DISdkComponent.resolve(name: String? = null): T =
    DISdkContext.resolve(typeOf<T>(), name) as T
