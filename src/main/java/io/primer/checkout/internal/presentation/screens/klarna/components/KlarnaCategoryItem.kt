/*
 * Renders one selectable Klarna payment category as a rounded, bordered card using Jetpack
 * Compose. KlarnaCategoryItem draws the card and passes taps on it to onClick. Inside, it stacks a
 * header row above an expandable area. The header shows the logo badge, the category name, and a
 * check mark or a spinner depending on isSelected and isLoading. The expandable area hosts the
 * caller's payment View through KlarnaPaymentView, only while the card is selected and a view
 * exists. Colors, radii, spacing and sizes are all read from LocalPrimerTheme.
 */
package io.primer.checkout.internal.presentation.screens.klarna.components

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import io.primer.checkout.R
import io.primer.checkout.components.klarna.PrimerKlarnaController
import io.primer.checkout.internal.presentation.constants.PaymentMethodColors
import io.primer.checkout.LocalPrimerTheme

@Composable
internal fun KlarnaCategoryItem(
    category: PrimerKlarnaController.Category,
    isSelected: Boolean,
    isLoading: Boolean,
    paymentView: View?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primerTheme = LocalPrimerTheme.current
    val colorTokens = primerTheme.colorTokens()
    val shape = RoundedCornerShape(primerTheme.radiusTokens.medium)
    // Selection changes both the fill and the border color, so the selected card stands out even
    // before its payment view expands.
    val containerColor = if (isSelected) colorTokens.primerColorGray100 else colorTokens.primerColorBackground
    val borderColor = if (isSelected) colorTokens.primerColorBrand else colorTokens.primerColorBorderOutlinedDefault
    // The clip comes before background, border and clickable, so the fill and the click ripple
    // stay inside the rounded corners.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(shape)
                .background(color = containerColor, shape = shape)
                .border(
                    width = primerTheme.borderWidthTokens.thin,
                    color = borderColor,
                    shape = shape,
                ).clickable(onClick = onClick),
    ) {
        CategoryHeader(category = category, isSelected = isSelected, isLoading = isLoading)
        // The header is always shown, while the payment view below it appears or disappears with
        // an animation.
        CategoryPaymentView(isSelected = isSelected, paymentView = paymentView)
    }
}

@Composable
private fun CategoryHeader(
    category: PrimerKlarnaController.Category,
    isSelected: Boolean,
    isLoading: Boolean,
) {
    val primerTheme = LocalPrimerTheme.current
    val spacingTokens = primerTheme.spacingTokens
    val colorTokens = primerTheme.colorTokens()
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = spacingTokens.medium, vertical = spacingTokens.xlarge),
        horizontalArrangement = Arrangement.spacedBy(spacingTokens.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KlarnaCategoryIcon()
        Text(
            text = category.name,
            modifier = Modifier.weight(1f),
            color = colorTokens.primerColorTextPrimary,
            style = primerTheme.typographyTokens.bodyLarge.toTextStyle(),
        )
        // The check mark and the spinner never show together. Loading shows only the spinner
        // whether or not the card is selected, selected and idle shows the check mark, and
        // unselected and idle shows neither.
        if (isSelected && !isLoading) {
            Icon(
                painter = painterResource(R.drawable.ic_check_blue),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(primerTheme.sizeTokens.medium),
                color = colorTokens.primerColorBrand,
                strokeWidth = primerTheme.borderWidthTokens.medium,
            )
        }
    }
}

@Composable
private fun KlarnaCategoryIcon() {
    val primerTheme = LocalPrimerTheme.current
    Box(
        modifier =
            Modifier
                .background(
                    color = PaymentMethodColors.klarnaPink,
                    shape = RoundedCornerShape(primerTheme.radiusTokens.medium),
                ).padding(primerTheme.spacingTokens.small),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_primer_klarna_logo),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}

@Composable
private fun CategoryPaymentView(
    isSelected: Boolean,
    paymentView: View?,
) {
    val spacingTokens = LocalPrimerTheme.current.spacingTokens
    // Both conditions must hold to show the view. Deselecting the card or getting a null
    // paymentView shrinks the area closed.
    AnimatedVisibility(
        visible = isSelected && paymentView != null,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        // AnimatedVisibility can keep this content composed while the exit animation runs, and
        // paymentView may already be null then. The let call then simply renders nothing.
        paymentView?.let {
            KlarnaPaymentView(
                it,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = spacingTokens.small,
                            top = spacingTokens.small,
                            end = spacingTokens.small,
                            bottom = spacingTokens.medium,
                        ),
            )
        }
    }
}
