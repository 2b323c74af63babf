package io.primer.checkout.internal.presentation.screens.card.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R

/**
 * The card icon for a card [type]: in the brand colour once a network is known, otherwise in the
 * secondary text colour. It is described by the network's display name ("Card" while unknown).
 */
@Composable
internal fun CardNetworkIcon(
    type: CardNetwork.Type?,
    modifier: Modifier = Modifier,
) {
    val colors = LocalPrimerTheme.current.colorTokens()
    val known = type != null && type != CardNetwork.Type.OTHER
    Icon(
        painter = painterResource(R.drawable.ic_primer_credit_card),
        contentDescription = (type ?: CardNetwork.Type.OTHER).displayName,
        modifier = modifier,
        tint = if (known) colors.primerColorBrand else colors.primerColorTextSecondary,
    )
}
