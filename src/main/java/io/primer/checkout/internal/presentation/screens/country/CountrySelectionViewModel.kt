package io.primer.checkout.internal.presentation.screens.country

import androidx.lifecycle.ViewModel
import io.primer.android.clientSessionActions.domain.models.PrimerCountry
import io.primer.android.core.logging.internal.LogReporter
import io.primer.checkout.components.country.PrimerCountrySelectionController
import io.primer.checkout.components.country.PrimerCountrySelectionController.State
import io.primer.checkout.internal.domain.usecase.GetCountriesUseCase
import io.primer.checkout.internal.navigation.CountryNavigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The country list for the card form's billing address. The search matches a country's name or
 * its code; the picked country goes back to the form through [countryNavigator].
 */
internal class CountrySelectionViewModel(
    getCountriesUseCase: GetCountriesUseCase,
    private val logReporter: LogReporter,
    private val countryNavigator: CountryNavigator,
) : ViewModel(), PrimerCountrySelectionController {
    /** The list is at hand at once, so the state never shows loading. */
    private val _state = MutableStateFlow(
        // Without a list the screen stays empty; the shopper can still go back to the form.
        runCatching { getCountriesUseCase() }
            .onFailure { logReporter.error("Countries could not be loaded", it) }
            .getOrDefault(emptyList())
            .let { countries -> State(countries = countries, filteredCountries = countries) },
    )
    override val state: StateFlow<State> = _state.asStateFlow()

    override fun onSearch(query: String) {
        _state.update { it.copy(searchQuery = query, filteredCountries = it.countries.matching(query)) }
    }

    override fun onCountrySelected(countryCode: String, countryName: String) {
        countryNavigator.onCountrySelected(PrimerCountry(name = countryName, code = countryCode))
    }

    private fun List<PrimerCountry>.matching(query: String): List<PrimerCountry> {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return this
        return filter { it.name.contains(trimmed, ignoreCase = true) || it.code.equals(trimmed, ignoreCase = true) }
    }
}
