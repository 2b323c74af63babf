/*
 * Renders the country picker as a search field above a lazily built list of the controller's
 * filtered countries. Each keystroke goes to controller.onSearch, which replaces the filtered list
 * in the collected state, and a tapped row reports its country's code and name through
 * controller.onCountrySelected. Whether the screen also pops the back stack after a pick depends
 * on LocalIsInlineFlow, which is read during composition.
 */
package io.primer.checkout.internal.presentation.screens.country

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.components.country.rememberCountrySelectionController
import io.primer.checkout.internal.presentation.checkout.components.LocalIsInlineFlow
import io.primer.checkout.internal.presentation.components.PrimerInput

/**
 * Search field over the country list. Picking a country hands it to the card form and goes back
 * to it: in the drop-in sheet this screen pops [navController] itself, while the inline overlay
 * pops on the country result on its own, so there it does not.
 */
@Composable
internal fun CountrySelectionScreen(navController: NavHostController) {
    val theme = LocalPrimerTheme.current
    val controller = rememberCountrySelectionController()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // list only updates while the screen is visible.
    val state by controller.state.collectAsStateWithLifecycle()
    val isInlineFlow = LocalIsInlineFlow.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = theme.spacingTokens.large),
        verticalArrangement = Arrangement.spacedBy(theme.spacingTokens.small),
    ) {
        // The search field is neither debounced nor given an error, so the list is refiltered on
        // every keystroke.
        PrimerInput(
            value = state.searchQuery,
            onValueChange = controller::onSearch,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.primer_country_search),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            testTag = "primer_country_search",
        )
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Rows are keyed by country code, so Compose keeps each row's identity as the filter
            // changes. If one list held two countries with the same code, LazyColumn would throw
            // on the duplicate key.
            items(state.filteredCountries, key = { it.code }) { country ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The pick is reported before any pop. In the inline flow the pop is
                            // skipped because the overlay already closes on the country result,
                            // and a second pop here would remove a further back-stack entry.
                            controller.onCountrySelected(country.code, country.name)
                            if (!isInlineFlow) navController.popBackStack()
                        }
                        .padding(vertical = theme.spacingTokens.medium)
                        .testTag("primer_country_item_${country.code}"),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(theme.spacingTokens.small),
                ) {
                    // weight(1f) gives the name all the remaining width, which pushes the code to
                    // the row's end.
                    Text(
                        text = country.name,
                        modifier = Modifier.weight(1f),
                        color = theme.colorTokens().primerColorTextPrimary,
                        style = theme.typographyTokens.bodyLarge.toTextStyle(),
                    )
                    Text(
                        text = country.code,
                        color = theme.colorTokens().primerColorTextSecondary,
                        style = theme.typographyTokens.bodySmall.toTextStyle(),
                    )
                }
            }
        }
    }
}
