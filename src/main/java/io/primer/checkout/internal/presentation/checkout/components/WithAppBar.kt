/*
 * Builds the sheet's app bar from an AppBarSpec. WithAppBar turns a Standard spec into a
 * ResolvedAppBarState and draws AppBar above the content only when that state has content. AppBar
 * lays out the back button, the title or icon, and the trailing action in a Row. The back button
 * pops LocalSheetNavController, and the close button runs LocalDismissAction, so both depend on
 * what the host provides.
 */
package io.primer.checkout.internal.presentation.checkout.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.checkout.navigation.LocalSheetNavController
import io.primer.checkout.internal.presentation.preview.PreviewContainer

/**
 * Shows [content] under the app bar that [spec] describes. [AppBarSpec.Hidden] shows the content
 * alone; [AppBarSpec.Standard] adds a bar when it has a back button or a trailing action.
 */
@Composable
internal fun WithAppBar(
    spec: AppBarSpec,
    content: @Composable () -> Unit,
) {
    when (spec) {
        // Hidden calls content directly with no wrapping Column, so it lays out as it would
        // without WithAppBar.
        AppBarSpec.Hidden -> content()
        is AppBarSpec.Standard -> {
            val state = resolveAppBarState(spec)
            Column(modifier = Modifier.fillMaxWidth()) {
                if (state.hasContent) {
                    AppBar(spec, state)
                }
                content()
            }
        }
    }
}

/**
 * Back is shown for [Navigation.Back], and for [Navigation.Auto] when the sheet's nav controller
 * has an entry to go back to. [Actions.Close] and [Actions.Auto] both give the close button.
 */
@Composable
private fun resolveAppBarState(spec: AppBarSpec.Standard): ResolvedAppBarState {
    val navController = LocalSheetNavController.current
    val showBack = when (spec.navigation) {
        Navigation.None -> false
        Navigation.Back -> true
        // If no nav controller is provided, navController is null and Auto shows no back button.
        // The same happens on the first entry of the back stack.
        Navigation.Auto -> navController?.previousBackStackEntry != null
    }
    val trailingAction = when (val actions = spec.actions) {
        Actions.None -> TrailingAction.None
        Actions.Close, Actions.Auto -> TrailingAction.Close
        is Actions.Custom -> TrailingAction.Custom(actions.content)
    }
    return ResolvedAppBarState(showBack = showBack, trailingAction = trailingAction)
}

@Composable
private fun AppBar(
    spec: AppBarSpec.Standard,
    state: ResolvedAppBarState,
) {
    val theme = LocalPrimerTheme.current
    val navController = LocalSheetNavController.current
    val centered = spec.titleAlignment == TitleAlignment.Center
    // A centred title keeps the middle of the bar: a side without a button gets a gap of a
    // button's width.
    val buttonSize = theme.sizeTokens.xxxlarge

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = buttonSize)
            .padding(horizontal = theme.spacingTokens.xsmall)
            .testTag("primer_app_bar"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (state.showBack) {
            // The safe call makes the tap do nothing when no sheet nav controller is provided,
            // which Navigation.Back still allows.
            IconButton(onClick = { navController?.popBackStack() }) {
                Icon(
                    painter = painterResource(R.drawable.ic_shared_back),
                    contentDescription = stringResource(R.string.accessibility_app_bar_back),
                    tint = theme.colorTokens().primerColorTextPrimary,
                )
            }
        } else if (centered) {
            // For example, a centred title with a close button but no back button gets this spacer
            // on the left. It matches the close button on the right, so the title sits at the
            // bar's centre.
            Spacer(modifier = Modifier.width(buttonSize))
        }

        // Weight 1 gives the title box all the width left after the side buttons or spacers. The
        // horizontal padding keeps the text off them.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = theme.spacingTokens.small),
            contentAlignment = if (centered) Alignment.Center else Alignment.CenterStart,
        ) {
            // The title takes precedence: if both a title and an icon are set, only the title is
            // drawn, and if neither is set the box stays empty.
            when {
                spec.title != null -> Text(
                    text = spec.title,
                    color = theme.colorTokens().primerColorTextPrimary,
                    style = theme.typographyTokens.titleLarge.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // Unspecified tint draws the icon in its own colours, and the null description
                // marks it as decorative for accessibility.
                spec.icon != null -> Icon(
                    painter = painterResource(spec.icon),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
        }

        when (val action = state.trailingAction) {
            // This mirrors the left spacer. For example, a centred title with a back button and no
            // trailing action gets a button-wide gap on the right.
            TrailingAction.None -> if (centered) Spacer(modifier = Modifier.width(buttonSize))
            TrailingAction.Close -> {
                val dismiss = LocalDismissAction.current
                IconButton(onClick = dismiss) {
                    Icon(
                        painter = painterResource(R.drawable.ic_shared_close),
                        contentDescription = stringResource(R.string.accessibility_app_bar_close),
                        tint = theme.colorTokens().primerColorTextPrimary,
                    )
                }
            }
            is TrailingAction.Custom -> action.content()
        }
    }
}

@Preview(name = "Default", showBackground = true)
@Composable
private fun WithAppBarPreview() {
    PreviewContainer {
        // Navigation.Back shows the back button without needing a previous back stack entry,
        // unlike Auto.
        WithAppBar(AppBarSpec.Standard(title = "Checkout", navigation = Navigation.Back)) {
            Text(text = "Content")
        }
    }
}
