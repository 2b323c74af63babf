// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.configuration.domain

sealed interface CachePolicy {
    data object ForceCache : CachePolicy
}
