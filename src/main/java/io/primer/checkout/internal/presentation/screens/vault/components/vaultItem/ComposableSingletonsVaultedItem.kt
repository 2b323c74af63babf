/*
 * Builds two preview renderings of VaultedItem, one unselected and one selected. Each is built
 * from five slot lambdas holding fixed sample text and a card icon. The slot lambdas are object
 * fields, so each preview reuses the same instances every time it runs. Both sets carry identical
 * content, so the only visible difference between the previews comes from the isSelected flag.
 */
package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import io.primer.checkout.R

object ComposableSingletonsVaultedItem {
    // Preview content: unselected vaulted card
    internal val unselectedCardholderName: @Composable () -> Unit = {
        Text(
            text = "John Doe"
        )
    }
    /**
     * contentDescription is null, so accessibility services treat this icon as decorative and
     * announce nothing for it.
     */
    internal val unselectedCardIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_primer_credit_card),
            contentDescription = null
        )
    }
    internal val unselectedNetwork: @Composable () -> Unit = {
        Text(
            text = "Visa"
        )
    }
    internal val unselectedLastDigits: @Composable () -> Unit = {
        Text(
            text = "•••• 4242"
        )
    }
    internal val unselectedExpiry: @Composable () -> Unit = {
        Text(
            text = "12/25"
        )
    }
    /**
     * Each slot receives the content passed here whatever its parameter name: logo gets the
     * cardholder name, value gets the card icon and action gets the expiry text. onClick is empty,
     * so a tap has no effect.
     */
    internal val unselectedPreview: @Composable () -> Unit = {
        VaultedItem(
            isSelected = false,
            onClick = {  },
            logo = unselectedCardholderName,
            value = unselectedCardIcon,
            supportingLabel = unselectedNetwork,
            tertiary = unselectedLastDigits,
            action = unselectedExpiry
        )
    }
    // Preview content: selected vaulted card
    internal val selectedCardholderName: @Composable () -> Unit = {
        Text(
            text = "John Doe"
        )
    }
    internal val selectedCardIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_primer_credit_card),
            contentDescription = null
        )
    }
    internal val selectedNetwork: @Composable () -> Unit = {
        Text(
            text = "Visa"
        )
    }
    internal val selectedLastDigits: @Composable () -> Unit = {
        Text(
            text = "•••• 4242"
        )
    }
    internal val selectedExpiry: @Composable () -> Unit = {
        Text(
            text = "12/25"
        )
    }
    /**
     * Uses the same slot wiring as unselectedPreview with only isSelected changed, so any
     * difference on screen comes from VaultedItem itself.
     */
    internal val selectedPreview: @Composable () -> Unit = {
        VaultedItem(
            isSelected = true,
            onClick = {  },
            logo = selectedCardholderName,
            value = selectedCardIcon,
            supportingLabel = selectedNetwork,
            tertiary = selectedLastDigits,
            action = selectedExpiry
        )
    }
}
