/*
 * Compose entry point that returns the controller as a CountrySelectionViewModel built by its
 * factory; viewModel scopes it to the current ViewModelStoreOwner, so recompositions reuse one
 * instance.
 */
@file:JvmName("PrimerCountrySelectionControllerKt")

package io.primer.checkout.components.country

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import io.primer.checkout.internal.presentation.screens.country.CountrySelectionViewModel
import io.primer.checkout.internal.presentation.screens.country.CountrySelectionViewModelFactory

/**
 * The factory is only consulted when the owner holds no instance yet.
 */
@Composable
public fun rememberCountrySelectionController(): PrimerCountrySelectionController =
    viewModel<CountrySelectionViewModel>(
        factory = CountrySelectionViewModelFactory(),
    )
