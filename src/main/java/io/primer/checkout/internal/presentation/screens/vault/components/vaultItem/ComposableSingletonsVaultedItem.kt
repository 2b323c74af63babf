package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import io.primer.checkout.R

/**
 * Each slot is a single object-level lambda, so every render reuses the same instance instead of
 * allocating a new one.
 */
object ComposableSingletonsVaultedItem {
    // Preview content: unselected vaulted card
    internal val lambda1160664588: @Composable () -> Unit = {
        Text(
            text = "John Doe"
        )
    }
    internal val lambda1521124299: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_primer_credit_card),
            contentDescription = null
        )
    }
    internal val lambda1881584010: @Composable () -> Unit = {
        Text(
            text = "Visa"
        )
    }
    internal val lambda2052923575: @Composable () -> Unit = {
        Text(
            text = "•••• 4242"
        )
    }
    internal val lambda1692463864: @Composable () -> Unit = {
        Text(
            text = "12/25"
        )
    }
    /**
     * The slot vals are read when this lambda runs, not when it is created, so their order in the
     * object does not matter. onClick does nothing, so tapping never changes isSelected.
     */
    internal val lambda1889929687: @Composable () -> Unit = {
        VaultedItem(
            isSelected = false,
            onClick = {  },
            logo = lambda1160664588,
            value = lambda1521124299,
            supportingLabel = lambda1881584010,
            tertiary = lambda2052923575,
            action = lambda1692463864
        )
    }
    // Preview content: selected vaulted card
    internal val lambda1798203885: @Composable () -> Unit = {
        Text(
            text = "John Doe"
        )
    }
    internal val lambda1230231662: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_primer_credit_card),
            contentDescription = null
        )
    }
    internal val lambda662259439: @Composable () -> Unit = {
        Text(
            text = "Visa"
        )
    }
    internal val lambda94287216: @Composable () -> Unit = {
        Text(
            text = "•••• 4242"
        )
    }
    internal val lambda473685007: @Composable () -> Unit = {
        Text(
            text = "12/25"
        )
    }
    /**
     * The slot texts match the unselected preview, so only isSelected differs.
     */
    internal val lambda1784037218: @Composable () -> Unit = {
        VaultedItem(
            isSelected = true,
            onClick = {  },
            logo = lambda1798203885,
            value = lambda1230231662,
            supportingLabel = lambda662259439,
            tertiary = lambda94287216,
            action = lambda473685007
        )
    }
}
