// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.di

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Registrations by type (with its type arguments) and an optional name. A singleton is made on its
 * first resolve and kept; a factory makes a new instance on every resolve. Registering the same type
 * and name again replaces the earlier registration.
 */
open class DependencyContainer {
    private class Registration(val create: () -> Any, val singleton: Boolean) {
        var instance: Any? = null
    }

    private val registrations = HashMap<Pair<KType, String?>, Registration>()

    inline fun <reified T : Any> registerSingleton(name: String? = null, noinline create: () -> T) =
        register(typeOf<T>(), name, singleton = true, create)

    inline fun <reified T : Any> registerFactory(name: String? = null, noinline create: () -> T) =
        register(typeOf<T>(), name, singleton = false, create)

    @Synchronized
    fun register(type: KType, name: String?, singleton: Boolean, create: () -> Any) {
        registrations[type to name] = Registration(create, singleton)
    }

    @Synchronized
    fun resolveOrNull(type: KType, name: String?): Any? {
        val registration = registrations[type to name] ?: return null
        if (!registration.singleton) return registration.create()
        return registration.instance ?: registration.create().also { registration.instance = it }
    }
}
