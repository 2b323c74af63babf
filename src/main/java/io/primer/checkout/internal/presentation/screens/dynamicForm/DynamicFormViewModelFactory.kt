/*
 * Supplies DynamicFormViewModel instances for one payment method type to the Android ViewModel
 * framework. On each create call it finds the first ComponentsContainer among the SDK container's
 * containers and registers dynamic form dependencies for the stored type. Only then does it
 * resolve the use cases and result handler from the DI context, so registration always runs before
 * any resolve.
 */
package io.primer.checkout.internal.presentation.screens.dynamicForm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.DISdkContext
import io.primer.android.core.di.resolve
import io.primer.checkout.internal.di.ComponentsContainer
import io.primer.checkout.internal.domain.usecase.GetDialCodePrefixUseCase
import io.primer.checkout.internal.domain.usecase.GetDynamicFormInputFieldUseCase
import io.primer.checkout.internal.domain.usecase.ObserveDynamicFormValidationUseCase
import io.primer.checkout.internal.domain.usecase.SubmitDynamicFormPaymentUseCase
import io.primer.checkout.internal.domain.usecase.UpdateDynamicFormInputUseCase
import io.primer.checkout.internal.navigation.CheckoutResultHandler

/**
 * paymentMethodType is fixed for each factory and goes both to dependency registration and to the
 * built view model.
 */
internal class DynamicFormViewModelFactory(
    private val paymentMethodType: String,
) : ViewModelProvider.Factory, DISdkComponent {

    /**
     * The cast to T holds only because the isAssignableFrom check guarantees that
     * DynamicFormViewModel fits the requested class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        if (modelClass.isAssignableFrom(DynamicFormViewModel::class.java)) {
            // Register Dynamic Form dependencies for this payment method
            val componentsContainer = DISdkContext.componentsSdkContainer
                ?.containers
                ?.values
                ?.filterIsInstance<ComponentsContainer>()
                ?.firstOrNull()
                ?: throw IllegalStateException("ComponentsContainer not found – SDK may not be initialized")
            componentsContainer.registerDynamicFormDependencies(paymentMethodType)

            return DynamicFormViewModel(
                getInputFieldUseCase = resolve<GetDynamicFormInputFieldUseCase>(),
                getDialCodePrefixUseCase = resolve<GetDialCodePrefixUseCase>(),
                paymentMethodType = paymentMethodType,
                observeValidationUseCase = resolve<ObserveDynamicFormValidationUseCase>(),
                updateInputUseCase = resolve<UpdateDynamicFormInputUseCase>(),
                submitUseCase = resolve<SubmitDynamicFormPaymentUseCase>(),
                resultHandler = resolve<CheckoutResultHandler>()
            ) as T
        }
        // Any class that DynamicFormViewModel is not assignable to, such as an unrelated view
        // model, ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
