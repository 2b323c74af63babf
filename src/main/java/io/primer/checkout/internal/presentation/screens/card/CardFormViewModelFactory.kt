/*
 * Builds CardFormViewModel for Android's ViewModelProvider, taking every collaborator from the
 * SDK's dependency container through resolve. The provider calls create with the requested class,
 * and any other class is rejected.
 */
package io.primer.checkout.internal.presentation.screens.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.primer.android.components.analytics.data.repository.ComponentsEventsRepository
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.resolve
import io.primer.checkout.internal.navigation.CheckoutResultHandler
import io.primer.checkout.internal.navigation.CountryNavigator

internal class CardFormViewModelFactory :
    ViewModelProvider.Factory,
    DISdkComponent {
    /**
     * The cast to T is unchecked, but isAssignableFrom has already confirmed that T is
     * CardFormViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(CardFormViewModel::class.java)) {
            // Unqualified resolve() calls infer the type from the constructor parameter. The last
            // three name their type explicitly. Everything is resolved anew on each create call.
            CardFormViewModel(
                cardFieldsUseCase = resolve(),
                cardNetworkUseCase = resolve(),
                submitCardPaymentUseCase = resolve(),
                setVaultOnSuccessUseCase = resolve(),
                cardFormCleanupUseCase = resolve(),
                logReporter = resolve(),
                analyticsRepository = resolve<ComponentsEventsRepository>(),
                countryNavigator = resolve<CountryNavigator>(),
                checkoutResultHandler = resolve<CheckoutResultHandler>(),
            ) as T
        } else {
            // Raised when the provider asks this factory for any unrelated ViewModel class.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
}
