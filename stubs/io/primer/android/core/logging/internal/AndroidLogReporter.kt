// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.logging.internal

import android.util.Log

class AndroidLogReporter : LogReporter {
    private val tag = "CheckoutSdk"

    override fun warn(message: String) {
        Log.w(tag, message)
    }

    override fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
