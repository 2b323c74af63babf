package io.primer.checkout.internal.presentation.checkout.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.checkout.components.Screen
import io.primer.checkout.internal.presentation.screens.vault.VaultViewModel
import io.primer.checkout.internal.presentation.screens.vault.delete.VaultDeleteConfirmationScreen
import io.primer.checkout.internal.presentation.screens.vault.manage.VaultManageScreen
import io.primer.checkout.internal.presentation.screens.vault.rememberVaultViewModel

/**
 * The vault destinations: the manage list (the graph's start) and the delete confirmation. Both
 * share the checkout's [VaultViewModel] and follow its navigation events on the sheet's nav
 * controller.
 */
internal fun NavGraphBuilder.vaultNavGraph(checkout: CheckoutViewModel) {
    navigation<Screen.Vault>(startDestination = Screen.Vault.Manage) {
        composable<Screen.Vault.Manage> {
            val vaultViewModel = rememberVaultViewModel(checkout)
            VaultNavigationEffect(vaultViewModel)
            VaultManageScreen(vaultViewModel)
        }

        composable<Screen.Vault.DeleteConfirmation> {
            val vaultViewModel = rememberVaultViewModel(checkout)
            val navController = LocalSheetNavController.current
            VaultNavigationEffect(vaultViewModel)
            // Runs once the screen has left the composition, so it never sees its method cleared.
            // Skipped while a delete confirmation is still current (a newer one, or this one being
            // recreated), whose method must stay.
            DisposableEffect(vaultViewModel, navController) {
                onDispose {
                    val current = navController?.currentBackStackEntry?.destination
                    if (current?.hasRoute<Screen.Vault.DeleteConfirmation>() != true) {
                        vaultViewModel.onDeleteConfirmationClosed()
                    }
                }
            }
            VaultDeleteConfirmationScreen(vaultViewModel)
        }
    }
}

/** Moves between the vault screens when the view model asks to. */
@Composable
private fun VaultNavigationEffect(vaultViewModel: VaultViewModel) {
    val navController = LocalSheetNavController.current ?: return
    LaunchedEffect(vaultViewModel, navController) {
        vaultViewModel.navigationEvents.collect { event ->
            when (event) {
                VaultViewModel.NavigationEvent.ToDeleteConfirmation ->
                    navController.navigate(Screen.Vault.DeleteConfirmation) { launchSingleTop = true }
                VaultViewModel.NavigationEvent.BackToManage ->
                    navController.popBackStack(Screen.Vault.Manage, inclusive = false)
            }
        }
    }
}
