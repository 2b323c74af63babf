/*
 * Builds the QR code screen's view model from the payment method type given at construction and
 * three dependencies that resolve pulls from the SDK's dependency container; a request for any
 * other class throws IllegalArgumentException.
 */
package io.primer.checkout.internal.presentation.screens.qrCode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.resolve
import io.primer.checkout.internal.domain.usecase.ObserveAdditionalInfoUseCase
import io.primer.checkout.internal.domain.usecase.StartNativeUiPaymentUseCase
import io.primer.checkout.internal.navigation.CheckoutResultHandler

class QrCodeViewModelFactory(
    private val paymentMethodType: String
) : ViewModelProvider.Factory, DISdkComponent {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when  {
            // The check passes for QrCodeViewModel or any supertype of it, which is what lets the
            // unchecked cast to T succeed.
            modelClass.isAssignableFrom(QrCodeViewModel::class.java) -> {
                QrCodeViewModel(
                    paymentMethodType,
                    resolve<StartNativeUiPaymentUseCase>(),
                    resolve<ObserveAdditionalInfoUseCase>(),
                    resolve<CheckoutResultHandler>()
                )
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
