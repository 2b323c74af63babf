/*
 * Two independent one-slot flows, one per direction. navigateToCountrySelection signals the
 * collector of navigationRequests, and onCountrySelected hands the chosen country to collectors of
 * countrySelectionResult.
 */
package io.primer.checkout.internal.navigation

import io.primer.android.clientSessionActions.domain.models.PrimerCountry
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Carries a request for country selection to the sheet, and the picked country back to the form. */
class CountryNavigator {
    /**
     * There is no replay. A request sent while nothing collects is lost, and one more request
     * while the single slot is still full is dropped.
     */
    private val _navigationRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigationRequests: SharedFlow<Unit> = _navigationRequests.asSharedFlow()

    private val _countrySelectionResult = MutableSharedFlow<PrimerCountry>(extraBufferCapacity = 1)
    val countrySelectionResult: SharedFlow<PrimerCountry> = _countrySelectionResult.asSharedFlow()

    fun navigateToCountrySelection() {
        _navigationRequests.tryEmit(Unit)
    }

    fun onCountrySelected(country: PrimerCountry) {
        _countrySelectionResult.tryEmit(country)
    }
}
