/*
 * Country picker contract for Compose: the UI collects one StateFlow of State and sends search
 * text through onSearch and the picked country's code and name through onCountrySelected.
 */
package io.primer.checkout.components.country

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import io.primer.android.clientSessionActions.domain.models.PrimerCountry
import kotlinx.coroutines.flow.StateFlow

@Stable
public interface PrimerCountrySelectionController {
    public val state: StateFlow<State>

    public fun onSearch(query: String)

    public fun onCountrySelected(
        countryCode: String,
        countryName: String,
    )

    /**
     * Defaults give empty lists, an empty query and no loading.
     */
    @Immutable
    public data class State(
        val countries: List<PrimerCountry> = emptyList(),
        val filteredCountries: List<PrimerCountry> = emptyList(),
        val searchQuery: String = "",
        val isLoading: Boolean = false,
    )
}
