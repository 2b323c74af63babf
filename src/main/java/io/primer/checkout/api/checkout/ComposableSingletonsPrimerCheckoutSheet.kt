/*
 * Holds four composable lambdas, each created once as an object property, that forward to the
 * matching PrimerCheckoutSheetDefaults screen for splash, loading, success and error.
 */
package io.primer.checkout.api.checkout

import androidx.compose.runtime.Composable
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError

/**
 * Default slot contents built from [PrimerCheckoutSheetDefaults] for the checkout sheet.
 */
internal object ComposableSingletonsPrimerCheckoutSheet {
    internal val splashContent: @Composable () -> Unit = {
        PrimerCheckoutSheetDefaults.Splash()
    }

    internal val loadingContent: @Composable () -> Unit = {
        PrimerCheckoutSheetDefaults.Loading()
    }

    /**
     * The success and error lambdas take the checkout data or the error and pass it straight
     * through.
     */
    internal val successContent: @Composable (PrimerCheckoutData) -> Unit = { data ->
        PrimerCheckoutSheetDefaults.Success(data)
    }

    internal val errorContent: @Composable (PrimerError) -> Unit = { err ->
        PrimerCheckoutSheetDefaults.Error(err)
    }
}
