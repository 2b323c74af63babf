// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.di

import kotlin.reflect.KType

/** Where the checkout's dependency containers live while a checkout is installed. */
object DISdkContext {
    var componentsSdkContainer: SdkContainer? = null

    /** The first registration of [type] (and [name]) in any container; throws when there is none. */
    fun resolve(type: KType, name: String?): Any =
        componentsSdkContainer?.containers?.values?.firstNotNullOfOrNull { it.resolveOrNull(type, name) }
            ?: throw IllegalStateException(
                // Without kotlin-reflect a type names itself with a note saying so: drop the note.
                "Nothing registered for ${type.toString().substringBefore(" (")}" + (name?.let { " named $it" } ?: ""),
            )
}

/** The named containers of one installed checkout. */
class SdkContainer(val containers: Map<String, DependencyContainer>)
