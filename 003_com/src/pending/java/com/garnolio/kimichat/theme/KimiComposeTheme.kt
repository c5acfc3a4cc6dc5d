/*
 * Exposes the current theme's colors and icons, for both the main and the call screens, by reading
 * composition locals, so only composable code can read them; typography is fixed.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Composable

object KimiComposeTheme {
    enum class ThemeConfig {
        FOLLOW_SYSTEM, LIGHT, DARK
    }

    val colors: KimiColors
        @Composable get() = localThemeColors.current

    val icons: KimiIcons
        @Composable get() = localThemeIcons.current

    val callColors: KimiColors
        @Composable get() = localCallThemeColors.current

    val callIcons: KimiIcons
        @Composable get() = localCallThemeIcons.current

    val typography = KdcTextStyles
}
