// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.manager

/** A payment method's manager made by the headless checkout; released when its flow goes away. */
abstract class HeadlessManager(val paymentMethodType: String) {
    @Volatile
    var isReleased = false
        private set

    open fun release() {
        isReleased = true
    }

    protected fun checkNotReleased() = check(!isReleased) { "The $paymentMethodType manager was released" }
}
