/*
 * Shows a card of payment methods that share one surcharge value, with a header stating that
 * surcharge above the methods. SurchargeGroupCard passes the value and formatter to
 * SurchargeHeader, which picks one of three layouts. It passes the selection callback unchanged to
 * every DefaultPaymentMethodItem. All spacing, colours, shapes and text styles come from
 * LocalPrimerTheme.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.surcharge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod
import io.primer.checkout.internal.domain.utils.SURCHARGE_MAY_APPLY
import io.primer.checkout.internal.presentation.preview.PreviewContainer
import io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list.DefaultPaymentMethodItem

/**
 * value is the surcharge shared by every method in paymentMethods. The default formatAmount prints
 * the raw integer, so 150 becomes "150". Callers that want currency text must pass their own
 * formatter.
 */
@Composable
fun SurchargeGroupCard(
    value: Int,
    paymentMethods: List<PrimerPaymentMethod>,
    onPaymentMethodSelected: (String) -> Unit,
    formatAmount: (Int) -> String = { it.toString() },
) {
    // The outer vertical xsmall padding is applied before the card's shape and background, so it
    // becomes a gap between stacked cards rather than space inside the card.
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = LocalPrimerTheme.current.spacingTokens.xsmall),
        shape = RoundedCornerShape(LocalPrimerTheme.current.sizeTokens.small),
    ) {
        // background comes before padding in the chain, so the gray fill covers the padded inner
        // area as well. Swapping the two would leave an unfilled band around the content.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        LocalPrimerTheme.current
                            .colorTokens()
                            .primerColorGray100,
                    ).padding(LocalPrimerTheme.current.spacingTokens.small),
            verticalArrangement = Arrangement.spacedBy(LocalPrimerTheme.current.spacingTokens.small),
            horizontalAlignment = Alignment.Start,
        ) {
            // The header comes first, so the surcharge text sits above the methods it applies to;
            // spacedBy puts small spacing between it and each item.
            SurchargeHeader(
                value = value,
                formatAmount = formatAmount,
            )
            // Items appear in list order. With an empty list the card still renders, showing only
            // the header.
            paymentMethods.forEach { paymentMethod ->
                DefaultPaymentMethodItem(
                    paymentMethod = paymentMethod,
                    onPaymentMethodSelected = onPaymentMethodSelected,
                )
            }
        }
    }
}

/**
 * Has no state of its own and redraws from value and formatAmount alone.
 */
@Composable
private fun SurchargeHeader(
    value: Int,
    formatAmount: (Int) -> String,
) {
    // Branches are checked in order: zero, then the SURCHARGE_MAY_APPLY sentinel, and any other
    // value falls to the amount layout.
    when (value) {
        // A zero surcharge shows the "none" string right-aligned, and formatAmount is not called.
        0 -> {
            Text(
                text = stringResource(R.string.primer_payment_selection_surcharge_none),
                modifier = Modifier.fillMaxWidth(),
                color =
                    LocalPrimerTheme.current
                        .colorTokens()
                        .primerColorGray900,
                textAlign = TextAlign.End,
                style =
                    LocalPrimerTheme.current.typographyTokens.bodyMedium
                        .toTextStyle(),
            )
        }

        // Sentinel value: a surcharge may apply but its amount is not known
        SURCHARGE_MAY_APPLY -> {
            // Same right-aligned styling as the zero case with a different string, and again no
            // amount is formatted.
            Text(
                text = stringResource(R.string.primer_payment_selection_surcharge_may_apply),
                modifier = Modifier.fillMaxWidth(),
                color =
                    LocalPrimerTheme.current
                        .colorTokens()
                        .primerColorGray900,
                textAlign = TextAlign.End,
                style =
                    LocalPrimerTheme.current.typographyTokens.bodyMedium
                        .toTextStyle(),
            )
        }

        else -> {
            // SpaceBetween pushes the label to the left edge and the amount to the right edge of
            // the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The label uses the secondary text colour, so it reads as weaker than the amount
                // beside it.
                Text(
                    text = stringResource(R.string.primer_payment_selection_surcharge_label),
                    color =
                        LocalPrimerTheme.current
                            .colorTokens()
                            .primerColorTextSecondary,
                    style =
                        LocalPrimerTheme.current.typographyTokens.bodyMedium
                            .toTextStyle(),
                )
                // The formatted amount gets a "+ " prefix, so value 150 with the default formatter
                // shows "+ 150".
                Text(
                    text = "+ ${formatAmount(value)}",
                    color =
                        LocalPrimerTheme.current
                            .colorTokens()
                            .primerColorGray900,
                    style =
                        LocalPrimerTheme.current.typographyTokens.bodyMedium
                            .toTextStyle(),
                )
            }
        }
    }
}

/**
 * A design-time preview wrapped in PreviewContainer, using medium padding and spacing.
 */
@Preview(name = "No Surcharge", showBackground = true)
@Composable
private fun SurchargeGroupCardNoSurchargePreview() {
    PreviewContainer {
        Column(
            modifier = Modifier.padding(LocalPrimerTheme.current.spacingTokens.medium),
            verticalArrangement = Arrangement.spacedBy(LocalPrimerTheme.current.spacingTokens.medium),
        ) {
        }
    }
}

/**
 * A second design-time preview with the same container and spacing as the one above.
 */
@Preview(name = "With Surcharge", showBackground = true)
@Composable
private fun SurchargeGroupCardWithSurchargePreview() {
    PreviewContainer {
        Column(
            modifier = Modifier.padding(LocalPrimerTheme.current.spacingTokens.medium),
            verticalArrangement = Arrangement.spacedBy(LocalPrimerTheme.current.spacingTokens.medium),
        ) {
        }
    }
}
