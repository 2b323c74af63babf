/*
 * Submits a vaulted payment on the checkout view model. It raises the vault loading flag, shows
 * loading, records a submit event and calls the use case with the method id and optional CVV. On
 * success it clears the loading, CVV and CVV-selection state before navigating. On failure it
 * clears only the loading flag and reports an error.
 */
package io.primer.checkout.internal.presentation.checkout

import io.primer.android.components.analytics.data.model.AnalyticsEvent
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.errors.domain.models.PrimerUnknownError
import io.primer.checkout.internal.domain.error.PrimerErrorException

/**
 * Internal implementation of submitVaultedPayment that handles the actual payment processing.
 */
internal suspend fun CheckoutViewModel.submitVaultedPaymentInternal(
    method: PrimerVaultedPaymentMethod,
    cvv: String?,
) {
    _isVaultPaymentLoading.value = true
    navigator.navigateToLoading()

    componentsEventsRepository?.send(
        AnalyticsEvent.PaymentSubmitted(method.paymentMethodType)
    )

    submitVaultedPaymentUseCaseProvider().invoke(method.id, cvv)
        .onSuccess { checkoutData ->
            componentsEventsRepository?.send(
                AnalyticsEvent.PaymentSuccess(
                    method.paymentMethodType,
                    checkoutData.payment.id
                )
            )
            _isVaultPaymentLoading.value = false
            _cvvState.value = CheckoutViewModel.CvvState()
            _selectedVaultedMethodForCvv.value = null
            navigator.onSuccess(checkoutData)
        }
        .onFailure { error ->
            componentsEventsRepository?.send(
                AnalyticsEvent.PaymentFailure(method.paymentMethodType)
            )
            _isVaultPaymentLoading.value = false
            // Errors other than PrimerErrorException become a PrimerUnknownError carrying the
            // exception message, or "Payment failed" when the message is null.
            val primerError = (error as? PrimerErrorException)?.primerError
                ?: PrimerUnknownError(error.message ?: "Payment failed")
            navigator.onError(primerError)
        }
}
