package io.primer.checkout.api.state

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.StateFlow

/** The checkout started by [rememberCheckoutController]; hand it to the sheet, the host and the components. */
@Stable
public interface PrimerCheckoutController {
    public val state: StateFlow<PrimerCheckoutState>
}
