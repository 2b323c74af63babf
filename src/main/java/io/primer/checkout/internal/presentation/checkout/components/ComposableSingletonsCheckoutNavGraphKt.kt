package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

/**
 * Each lambda is built once, when this object is first read, so every caller shares one instance.
 * Only this object can reassign it.
 */
internal object ComposableSingletonsCheckoutNavGraph {

    internal var `lambda$-47966748`: @Composable () -> Unit = { DefaultSplash() }
        private set

    internal var `lambda$1036896479`: @Composable () -> Unit = { DefaultLoading() }
        private set

    /**
     * Draws nothing; both no-argument empty slots render no content.
     */
    internal var `lambda$155174338`: @Composable () -> Unit = { }
        private set

    internal var `lambda$1408905329`: @Composable () -> Unit = { }
        private set

    internal var `lambda$1081457891`: @Composable (PrimerCheckoutData) -> Unit = { data: PrimerCheckoutData -> DefaultSuccess(data) }
        private set

    internal var `lambda$-1589978932`: @Composable (PrimerError) -> Unit = { err: PrimerError -> DefaultError(err) }
        private set
}
