/*
 * Creates CountrySelectionViewModel for the Android ViewModelProvider, resolving its use case, log
 * reporter and navigator from the SDK dependency container on each create call.
 */
package io.primer.checkout.internal.presentation.screens.country

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.resolve
import io.primer.android.core.logging.internal.LogReporter
import io.primer.checkout.internal.domain.usecase.GetCountriesUseCase
import io.primer.checkout.internal.navigation.CountryNavigator

internal class CountrySelectionViewModelFactory : ViewModelProvider.Factory, DISdkComponent {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // Also matches requests for supertypes of CountrySelectionViewModel, such as ViewModel itself.
    if (modelClass.isAssignableFrom(CountrySelectionViewModel::class.java)) {
      val getCountriesUseCase: GetCountriesUseCase = resolve()
      val reporter: LogReporter = resolve()
      val navigator: CountryNavigator = resolve()

      // The check above makes T a supertype of the built class, so this cast holds.
      @Suppress("UNCHECKED_CAST")
      return CountrySelectionViewModel(getCountriesUseCase, reporter, navigator) as T
    }
    throw IllegalArgumentException("Unknown ViewModel class")
  }
}
