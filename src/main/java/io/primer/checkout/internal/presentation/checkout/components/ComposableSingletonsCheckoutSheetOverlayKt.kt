package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

internal object `ComposableSingletons$CheckoutSheetOverlayKt` {

    /**
     * Initialised once on first access of the object; the same lambda instance is returned on
     * every read.
     */
    internal var `lambda$262261032`: @Composable () -> Unit = { DefaultSplash() }
        private set

    internal var `lambda$1627570125`: @Composable () -> Unit = { DefaultLoading() }
        private set

    /**
     * Empty bodies: these two slots emit no UI.
     */
    internal var `lambda$931997578`: @Composable () -> Unit = { }
        private set

    internal var `lambda$245509115`: @Composable () -> Unit = { }
        private set

    internal var `lambda$-1295288503`: @Composable (PrimerCheckoutData) -> Unit = { data: PrimerCheckoutData -> DefaultSuccess(data) }
        private set

    internal var `lambda$1738580288`: @Composable (PrimerError) -> Unit = { err: PrimerError -> DefaultError(err) }
        private set
}
