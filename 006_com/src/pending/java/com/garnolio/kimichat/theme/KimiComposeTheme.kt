/*
 * Gives composables one object for reaching theme values. Each annotated getter reads a
 * CompositionLocal, so it returns whatever the nearest provider above the caller supplies.
 * typography is a plain reference to KdcTextStyles and can be read outside composition.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Composable

object KimiComposeTheme {

    /**
     * 亮主题还是暗主题
     */
    enum class ThemeConfig {
        /**
         * 跟随系统
         */
        FOLLOW_SYSTEM,

        /**
         * 亮主题
         */
        LIGHT,

        /**
         * 暗主题
         */
        DARK,
    }

    /**
     * 颜色
     */
    val colors: KimiColors
        @Composable
        get() = LocalThemeColors.current

    /**
     * 图片资源
     */
    val icons: KimiIcons
        @Composable
        get() = LocalThemeIcons.current

    /**
     * markdown颜色
     */
    val markdownColors: KimiMarkdownColors
        @Composable
        get() = LocalMarkdownThemeColors.current

    /**
     * 通话页面颜色
     */
    val callColors: KimiColors
        /**
         * Uses the same KimiColors type as colors but reads a separate local, so a call screen's
         * palette can differ from the app's.
         */
        @Composable
        get() = LocalCallThemeColors.current

    /**
     * 通话页面图片资源
     */
    val callIcons: KimiIcons
        @Composable
        get() = LocalCallThemeIcons.current

    /**
     * 排版
     */
    val typography: KdcTextStyles = KdcTextStyles

}
