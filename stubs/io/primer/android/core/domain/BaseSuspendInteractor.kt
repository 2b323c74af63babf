// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.core.domain

abstract class BaseSuspendInteractor<R, P> {
    protected abstract suspend fun performAction(params: P): Result<R>

    suspend operator fun invoke(params: P): Result<R> = performAction(params)
}
