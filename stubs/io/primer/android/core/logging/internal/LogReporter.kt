// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.logging.internal

interface LogReporter {
    fun warn(message: String)

    fun error(message: String, throwable: Throwable?)
}
