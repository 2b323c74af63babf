/*
 * Builds the rows of the payment method list. PaymentMethodItem is the shared frame: a full-width,
 * rounded, clickable box with a minimum height, optionally outlined, that draws the given content.
 * DefaultPaymentMethodItem chooses by payment method type between the card row, the Klarna row and
 * a generic outlined row with the method's name, and each row passes its type string to the
 * selection callback. The two previews render the card and Klarna rows.
 */
package io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * One tappable row of the payment method list: [content] on [containerColor] in a rounded shape,
 * outlined in [border] when given. [contentDescription] is what screen readers announce for it.
 */
@Composable
internal fun PaymentMethodItem(
    onItemSelected: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    border: Color? = null,
    containerColor: Color = LocalPrimerTheme.current.colorTokens().primerColorBackground,
    content: @Composable () -> Unit,
) {
    val theme = LocalPrimerTheme.current
    // A single shape is shared by the clip and the border, so the outline follows the same rounded
    // corners as the fill.
    val shape = RoundedCornerShape(theme.radiusTokens.medium)

    // Modifier order matters: clip comes before background and clickable, so the fill and the
    // ripple stay inside the rounded corners. Padding comes last, so it sits inside the clickable
    // area, and the whole row, margins included, takes the tap.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = theme.sizeTokens.xxxlarge)
            .clip(shape)
            .background(containerColor)
            .then(if (border != null) Modifier.border(theme.borderWidthTokens.thin, border, shape) else Modifier)
            .clickable(role = Role.Button, onClick = onItemSelected)
            .then(
                if (contentDescription != null) {
                    // Set on the same node as the clickable, so screen readers announce this text
                    // for the whole button.
                    Modifier.semantics { this.contentDescription = contentDescription }
                } else {
                    // With no description, the row is announced from the text that clickable
                    // merges up from its content.
                    Modifier
                },
            )
            .padding(horizontal = theme.spacingTokens.large, vertical = theme.spacingTokens.medium),
        contentAlignment = Alignment.CenterStart,
    ) {
        content()
    }
}

/**
 * The built-in item for [paymentMethod]: the card and Klarna have their own; any other method
 * shows its name (or its type when it has none). Each reports its payment method type to
 * [onPaymentMethodSelected] and carries the test tag "primer_payment_method_<type in lower case>"
 * (the card's own tag is "primer_payment_method_card").
 */
@Composable
internal fun DefaultPaymentMethodItem(
    paymentMethod: PrimerPaymentMethod,
    onPaymentMethodSelected: (String) -> Unit,
) {
    val type = paymentMethod.paymentMethodType
    // The match is exact and case-sensitive, so a type of "klarna" in lower case gets the generic
    // row, not the Klarna one.
    when (type) {
        "PAYMENT_CARD" -> PaymentMethodItemCard(onPaymentMethodSelected = onPaymentMethodSelected)

        "KLARNA" -> PaymentMethodItemKlarna(onPaymentMethodSelected = onPaymentMethodSelected)

        else -> {
            val theme = LocalPrimerTheme.current
            // A method of type "FOO" with no name shows and announces "FOO".
            val name = paymentMethod.paymentMethodName ?: type
            PaymentMethodItem(
                modifier = Modifier.testTag(paymentMethodTestTag(type)),
                onItemSelected = { onPaymentMethodSelected(type) },
                contentDescription = name,
                border = theme.colorTokens().primerColorBorderOutlinedDefault,
            ) {
                Text(
                    text = name,
                    style = theme.typographyTokens.titleLarge.toTextStyle(),
                    color = theme.colorTokens().primerColorTextPrimary,
                )
            }
        }
    }
}

/**
 * lowercase() ignores the device locale, so "PAY_PAL" always becomes
 * "primer_payment_method_pay_pal", on a Turkish device as well.
 */
private fun paymentMethodTestTag(type: String): String = "primer_payment_method_${type.lowercase()}"

/**
 * Previews for the two dedicated rows; only the IDE's tooling renders them.
 */
@Preview(name = "Card", showBackground = true)
@Composable
private fun DefaultPaymentMethodItemCardPreview() {
    PreviewContainer {
        ComposableSingletonsPaymentMethodItem.cardPreview()
    }
}

@Preview(name = "Klarna", showBackground = true)
@Composable
private fun DefaultPaymentMethodItemKlarnaPreview() {
    PreviewContainer {
        ComposableSingletonsPaymentMethodItem.klarnaPreview()
    }
}
