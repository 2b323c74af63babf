package io.primer.checkout.internal.presentation.screens.vault.manage

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.primer.checkout.PrimerTheme
import io.primer.checkout.R

/** The delete icon shown next to each row in edit mode, in the theme's negative colour. */
@Composable
internal fun DeletePaymentMethodIcon(theme: PrimerTheme) {
    Icon(
        painter = painterResource(R.drawable.ic_vault_delete),
        contentDescription = stringResource(R.string.accessibility_vault_delete_payment_method),
        modifier = Modifier.size(theme.sizeTokens.medium),
        tint = theme.colorTokens().primerColorTextNegative,
    )
}
