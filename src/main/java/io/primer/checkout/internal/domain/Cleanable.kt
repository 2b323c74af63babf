package io.primer.checkout.internal.domain

/** Something that holds resources of the headless SDK and releases them on [cleanup]. */
interface Cleanable {
    fun cleanup()
}
