/*
 * Lists the checkout sheet's destinations as serializable types, so the navigation graph can use
 * them as type-safe routes. Objects are fixed routes, and the data classes carry a payment method
 * type as their route argument.
 */
package io.primer.checkout.internal.presentation.checkout.components

import kotlinx.serialization.Serializable

/** The destinations of the checkout sheet's navigation graph. */
@Serializable
sealed interface Screen {
    @Serializable data object Splash : Screen

    @Serializable data object Loading : Screen

    @Serializable data object Content : Screen

    @Serializable data object CardForm : Screen

    @Serializable data object CountrySelection : Screen

    @Serializable data object Klarna : Screen

    @Serializable data class NativeUi(val paymentMethodType: String) : Screen

    @Serializable data class DynamicForm(val paymentMethodType: String) : Screen

    @Serializable data class QrCode(val paymentMethodType: String) : Screen

    @Serializable data object Success : Screen

    @Serializable data object Error : Screen

    @Serializable data object CvvRecapture : Screen

    /** The vault graph; it starts on [Manage]. */
    @Serializable
    data object Vault : Screen {
        /**
         * Manage and DeleteConfirmation are Screens of their own that are routed inside the Vault
         * graph. They are nested in Vault only by name.
         */
        @Serializable data object Manage : Screen

        @Serializable data object DeleteConfirmation : Screen
    }
}
