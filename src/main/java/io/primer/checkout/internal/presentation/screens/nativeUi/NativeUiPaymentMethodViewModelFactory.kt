package io.primer.checkout.internal.presentation.screens.nativeUi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.resolve
import io.primer.checkout.internal.domain.usecase.StartNativeUiPaymentUseCase

/**
 * Carries the payment method type into the [NativeUiPaymentMethodViewModel] it builds; the use
 * case comes from the SDK container.
 */
internal class NativeUiPaymentMethodViewModelFactory(
    private val paymentMethodType: String,
) : ViewModelProvider.Factory, DISdkComponent {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(NativeUiPaymentMethodViewModel::class.java)) {
            "Unknown ViewModel class"
        }
        return NativeUiPaymentMethodViewModel(
            paymentMethodType,
            resolve<StartNativeUiPaymentUseCase>(),
        ) as T
    }
}
