package io.primer.checkout.components.klarna

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.klarna.KlarnaViewModel
import io.primer.checkout.internal.presentation.screens.klarna.KlarnaViewModelFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.StateFlow

/**
 * Controller for the Klarna flow: the session's payment categories, the payment view of the
 * selected category, and the authorization of the payment.
 *
 * Obtain an instance via [rememberKlarnaController].
 */
@Stable
public interface PrimerKlarnaController {
    /** Current Klarna state. */
    public val state: StateFlow<State>

    /** Selects the category [categoryId] and loads its payment view, made with [context]. */
    public fun selectPaymentCategory(context: Context, categoryId: String)

    /** Authorizes the payment for the selected category. */
    public fun submitPayment()

    /** One Klarna payment category of the session. */
    @Immutable
    public data class Category(
        public val id: String,
        public val name: String,
    )

    /**
     * [paymentView] is the selected category's payment view once it is loaded; it is held weakly
     * so the state never keeps a view (and its context) alive.
     */
    @Immutable
    public data class State(
        public val step: Step,
        public val categories: List<Category> = emptyList(),
        public val selectedCategoryId: String? = null,
        public val paymentView: WeakReference<View>? = null,
    )

    public enum class Step {
        /** The session's categories, or the selected category's payment view, are loading. */
        Loading,

        /** The categories are there and none is being loaded. */
        CategorySelection,

        /** The selected category's payment view is loaded and the payment can be submitted. */
        ViewReady,

        /** The payment is being authorized. */
        AuthorizationStarted,
    }
}

@Composable
fun rememberKlarnaController(
    checkout: PrimerCheckoutController
): PrimerKlarnaController {
    // Throws when no ViewModelStoreOwner is provided in this composition.
    val owner = LocalViewModelStoreOwner.current!!

    // The owner's store keeps one KlarnaViewModel across recompositions, so the factory only
    // matters on first creation, and the effect below reruns only when that instance changes.
    val viewModel = viewModel<KlarnaViewModel>(
        factory = KlarnaViewModelFactory(owner),
    )

    // Registers the Klarna flow as the checkout's active flow.
    DisposableEffect(viewModel) {
        (checkout as? CheckoutViewModel)?.setActiveFlow(viewModel)

        onDispose {
        }
    }

    return viewModel
}
