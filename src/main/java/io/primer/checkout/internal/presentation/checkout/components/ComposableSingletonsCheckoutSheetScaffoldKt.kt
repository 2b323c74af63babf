package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

internal object ComposableSingletonsCheckoutSheetScaffold {

    /**
     * Each value is created once per process and reused. Private setters keep outside code from
     * replacing them.
     */
    internal var `lambda$-1403660405`: @Composable () -> Unit = { DefaultSplash() }
        private set

    internal var `lambda$-1419571152`: @Composable () -> Unit = { DefaultLoading() }
        private set

    /**
     * Intentionally empty lambdas; they render no content.
     */
    internal var `lambda$-1954928147`: @Composable () -> Unit = { }
        private set

    internal var `lambda$-155965346`: @Composable () -> Unit = { }
        private set

    internal var `lambda$1894277036`: @Composable (PrimerCheckoutData) -> Unit = { data: PrimerCheckoutData -> DefaultSuccess(data) }
        private set

    internal var `lambda$-550821981`: @Composable (PrimerError) -> Unit = { err: PrimerError -> DefaultError(err) }
        private set
}
