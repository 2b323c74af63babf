/*
 * Builds, during composition, the checkout controller for a client token. It first installs the
 * SDK's dependency containers into the global DISdkContext slot, through CheckoutInstaller. It
 * then gets a CheckoutViewModel keyed by the token from the nearest view model store, and sends
 * the detected integration type as an analytics event. CheckoutInstaller remembers the last token
 * and store, so a recomposition or a configuration change finds them unchanged and leaves the
 * containers in place.
 */
package io.primer.checkout.api.state

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.components.analytics.data.model.AnalyticsEvent
import io.primer.android.core.di.DISdkContext
import io.primer.android.core.di.SdkContainer
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.checkout.internal.di.ComponentsContainer
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModelFactory
import io.primer.checkout.internal.presentation.checkout.IntegrationTypeDetector
import java.lang.ref.WeakReference

/**
 * Starts the checkout of [clientToken] and returns its controller, for [PrimerCheckoutSheet][io.primer.checkout.api.checkout.PrimerCheckoutSheet],
 * [PrimerCheckoutHost][io.primer.checkout.api.checkout.PrimerCheckoutHost] and the components.
 *
 * The checkout's dependencies are installed once per token and view model store: a configuration
 * change keeps them, together with the controller, which lives in the store.
 */
@Composable
public fun rememberCheckoutController(
    clientToken: String,
    settings: PrimerSettings = PrimerSettings(),
): PrimerCheckoutController {
    val context = LocalContext.current
    // Throws IllegalStateException when composed outside any ViewModelStoreOwner. The store is
    // needed both for the install check and for viewModel below.
    val store = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner in this composition" }
        .viewModelStore
    // Runs again when the token changes, and after a configuration change, because remembered
    // values do not survive recreation. In the second case the store is the same instance, so the
    // installer returns early.
    remember(clientToken) { CheckoutInstaller.install(context, store, PrimerConfig(clientToken, settings)) }

    // Keying by token gives each token its own CheckoutViewModel. A new token creates a new one,
    // while the earlier one stays in the store until the store is cleared.
    val checkout = viewModel<CheckoutViewModel>(key = clientToken, factory = CheckoutViewModelFactory())
    val view = LocalView.current
    // Runs once each time this enters composition with a given token. The safe call skips the
    // event when componentsEventsRepository is null.
    LaunchedEffect(clientToken) {
        checkout.componentsEventsRepository
            ?.send(AnalyticsEvent.IntegrationTypeDetected(IntegrationTypeDetector.detectIntegrationType(view)))
    }
    // The view model itself is returned as the controller, which is why a controller can be cast
    // back to CheckoutViewModel.
    return checkout
}

/**
 * Global mutable state with no locking. Calls come from composition.
 */
private object CheckoutInstaller {
    /**
     * The store is held weakly so this record never keeps a destroyed owner's store alive. Once
     * the store is collected, get() returns null and the next call installs again.
     */
    private var installed: Pair<String, WeakReference<ViewModelStore>>? = null

    /** Installs the SDK's container and the library's, unless they are installed for this token and store. */
    fun install(context: Context, store: ViewModelStore, config: PrimerConfig) {
        // Throws IllegalArgumentException when the config has no base64 token.
        val token = requireNotNull(config.clientTokenBase64)
        val current = installed
        // Returns early only when all three hold: same token, the identical store instance, and a
        // container still set. If anything cleared DISdkContext.componentsSdkContainer, the
        // containers are rebuilt even for the same token and store.
        if (current != null && current.first == token && current.second.get() === store &&
            DISdkContext.componentsSdkContainer != null
        ) {
            return
        }
        // Replaces the global container as a whole, so the previous token's containers are no
        // longer reachable from DISdkContext. linkedMapOf keeps the headless container first in
        // iteration order.
        DISdkContext.componentsSdkContainer = SdkContainer(
            linkedMapOf(
                HeadlessCheckoutContainer.NAME to HeadlessCheckoutContainer(config),
                ComponentsContainer.NAME to ComponentsContainer(context, config),
            ),
        )
        // Set only after the container is built and assigned. If a constructor throws, the
        // previous record stays, and the next call tries again.
        installed = token to WeakReference(store)
    }
}
