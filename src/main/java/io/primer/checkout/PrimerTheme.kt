/*
 * Defines the checkout UI's design tokens as immutable data classes with defaults, and exposes
 * them through a static composition local. Callers provide a PrimerTheme through LocalPrimerTheme.
 * The PrimerTheme composable reads it and picks light or dark color tokens, from isDarkMode or,
 * when that is null, from the system setting. It then overrides six roles of Material's stock
 * light or dark color scheme, so Material components inside follow the tokens. Spacing, size,
 * radius and typography tokens are read straight from the composition local by the components that
 * use them.
 */
package io.primer.checkout

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Design tokens of the checkout UI. Every default composable reads them through [LocalPrimerTheme].
 */
@Immutable
public data class PrimerTheme(
    val spacingTokens: SpacingTokens = SpacingTokens(),
    val radiusTokens: RadiusTokens = RadiusTokens(),
    val sizeTokens: SizeTokens = SizeTokens(),
    val borderWidthTokens: BorderWidthTokens = BorderWidthTokens(),
    val typographyTokens: TypographyTokens = TypographyTokens(),
    val lightColors: ColorTokens = ColorTokens(),
    val darkColors: ColorTokens = ColorTokens.Dark,
    /** Null follows the system setting. */
    val isDarkMode: Boolean? = null,
) {
    /**
     * An explicit isDarkMode always wins, and only null falls back to isSystemInDarkTheme, which
     * is why this must run in composition; for example, isDarkMode = false on a device in dark
     * mode still yields lightColors.
     */
    @Composable
    public fun colorTokens(): ColorTokens = if (isDarkMode ?: isSystemInDarkTheme()) darkColors else lightColors

    /**
     * The scale doubles from xxsmall to small, then grows by 4 dp per step: 2, 4, 8, 12, 16, 20.
     */
    @Immutable
    public data class SpacingTokens(
        val xxsmall: Dp = 2.dp,
        val xsmall: Dp = 4.dp,
        val small: Dp = 8.dp,
        val medium: Dp = 12.dp,
        val large: Dp = 16.dp,
        val xlarge: Dp = 20.dp,
    )

    @Immutable
    public data class RadiusTokens(val medium: Dp = 8.dp, val large: Dp = 12.dp)

    /**
     * The card form sizes the card network icon with large (24 dp).
     */
    @Immutable
    public data class SizeTokens(
        val small: Dp = 16.dp,
        val medium: Dp = 20.dp,
        val large: Dp = 24.dp,
        val xxxlarge: Dp = 48.dp,
    )

    @Immutable
    public data class BorderWidthTokens(val thin: Dp = 1.dp, val medium: Dp = 2.dp)

    /**
     * Only size, line height and weight are set, so a TextStyle built from this leaves every other
     * attribute, such as font family and color, unspecified.
     */
    @Immutable
    public data class Typography(
        val fontSize: TextUnit,
        val lineHeight: TextUnit,
        val fontWeight: FontWeight = FontWeight.Normal,
    ) {
        public fun toTextStyle(): TextStyle =
            TextStyle(fontSize = fontSize, lineHeight = lineHeight, fontWeight = fontWeight)
    }

    /**
     * titleLarge differs from bodyLarge only in its Medium weight; both are 16 sp on a 20 sp line
     * height.
     */
    @Immutable
    public data class TypographyTokens(
        val titleLarge: Typography = Typography(16.sp, 20.sp, FontWeight.Medium),
        val bodyLarge: Typography = Typography(16.sp, 20.sp),
        val bodyMedium: Typography = Typography(14.sp, 20.sp),
        val bodySmall: Typography = Typography(12.sp, 16.sp),
    )

    /**
     * The default instance is the light palette, and Dark below overrides all nine fields, so a
     * custom dark palette built from ColorTokens() starts from light values.
     */
    @Immutable
    public data class ColorTokens(
        val primerColorBrand: Color = Color(0xFF2F98FF),
        val primerColorBackground: Color = Color(0xFFFFFFFF),
        val primerColorGray000: Color = Color(0xFFFFFFFF),
        val primerColorGray100: Color = Color(0xFFF5F5F5),
        val primerColorGray900: Color = Color(0xFF212121),
        val primerColorTextPrimary: Color = Color(0xFF212121),
        val primerColorTextSecondary: Color = Color(0xFF757575),
        val primerColorTextNegative: Color = Color(0xFFB4324B),
        val primerColorBorderOutlinedDefault: Color = Color(0xFFE0E0E0),
    ) {
        public companion object {
            /**
             * In both palettes gray000 equals background and gray900 equals textPrimary; changing
             * one without the other makes them diverge.
             */
            public val Dark: ColorTokens = ColorTokens(
                primerColorBrand = Color(0xFF3F93E4),
                primerColorBackground = Color(0xFF171619),
                primerColorGray000 = Color(0xFF171619),
                primerColorGray100 = Color(0xFF292929),
                primerColorGray900 = Color(0xFFEFEFEF),
                primerColorTextPrimary = Color(0xFFEFEFEF),
                primerColorTextSecondary = Color(0xFFA9A9A9),
                primerColorTextNegative = Color(0xFFE46D70),
                primerColorBorderOutlinedDefault = Color(0xFF424242),
            )
        }
    }
}

/**
 * A static local: when the provided value changes, everything below the provider recomposes, not
 * only the readers. Reading it with no provider gives PrimerTheme() with every default.
 */
public val LocalPrimerTheme = staticCompositionLocalOf { PrimerTheme() }

/**
 * Applies the theme from [LocalPrimerTheme] to Material components inside [content].
 */
@Composable
public fun PrimerTheme(content: @Composable () -> Unit) {
    // This composable only reads the local, so a custom theme has to be provided through
    // LocalPrimerTheme above this call.
    val theme = LocalPrimerTheme.current
    val colors = theme.colorTokens()
    // The same dark decision as in colorTokens, so the roles not overridden below (secondary,
    // tertiary and the rest) come from Material's stock scheme of the matching mode.
    val base = if (theme.isDarkMode ?: isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()
    // Only six roles are mapped; onPrimary, for example, keeps Material's default, so a component
    // using it does not follow the tokens.
    MaterialTheme(
        colorScheme = base.copy(
            primary = colors.primerColorBrand,
            background = colors.primerColorBackground,
            surface = colors.primerColorBackground,
            onSurface = colors.primerColorTextPrimary,
            onBackground = colors.primerColorTextPrimary,
            error = colors.primerColorTextNegative,
        ),
        content = content,
    )
}
