// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.logging.internal

interface LogReporter {
    fun info(message: String)

    fun warn(message: String)

    fun error(message: String, throwable: Throwable? = null)
}
