package io.primer.checkout.internal.presentation.checkout.components

/**
 * Merged app-bar state: whether a back button is shown and which trailing action is present.
 *
 * The app bar has content only when it shows a back button or a trailing action.
 */
internal data class ResolvedAppBarState(
    val showBack: Boolean,
    val trailingAction: TrailingAction,
) {
    /**
     * For example, showBack = false with TrailingAction.None gives false, so the bar has nothing
     * to draw.
     */
    val hasContent: Boolean get() = showBack || trailingAction != TrailingAction.None
}
