/*
 * Gathers theme values held in composition locals behind one object, so composable code reads
 * KimiComposeTheme.colors and the like; each getter returns what the nearest provider in the
 * composition supplies.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Kimi Compose Theme
 * a global accessor object to provide access to the theme colors, icons, and typography.
 */
object KimiComposeTheme {

    val colors: KimiColors
        /**
         * Read-only getters only read a local, so calling them adds no group to the composition.
         */
        @ReadOnlyComposable
        @Composable
        get() = LocalThemeColors.current

    val icons: KimiIcons
        @ReadOnlyComposable
        @Composable
        get() = LocalThemeIcons.current

    val callColors: KimiColors
        @ReadOnlyComposable
        @Composable
        get() = LocalCallThemeColors.current

    val callIcons: KimiIcons
        @ReadOnlyComposable
        @Composable
        get() = LocalCallThemeIcons.current

    val typography: KDCTypography
        @ReadOnlyComposable
        @Composable
        get() = LocalTypography.current

    enum class ThemeConfig {
        FOLLOW_SYSTEM,
        LIGHT,
        DARK;
    }
}
