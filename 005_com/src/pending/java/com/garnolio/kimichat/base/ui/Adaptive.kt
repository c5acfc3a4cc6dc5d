/*
 * Maps the current window size class onto Kimi's own width and height tiers. Width checks run from
 * the widest breakpoint down, so the first match wins: a 1000dp window fails 1600 and 1200 but
 * passes 840, giving Expanded.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable

/**
 * 适配窗口/自适应布局
 * - 根据窗口宽高尺寸返回对应的尺寸分级
 */
@Composable
fun currentKimiWindowAdaptiveInfo(): WindowAdaptiveInfo {
    // Enabling large and extra-large widths lets the 1200 and 1600 checks below match.
    val windowSizeClass = currentWindowAdaptiveInfo(supportLargeAndXLargeWidth = true).windowSizeClass
    val windowWidthSize = when {
        windowSizeClass.isWidthAtLeastBreakpoint(1600) ->
            KimiWindowWidthSize.ExtraLarge
        windowSizeClass.isWidthAtLeastBreakpoint(1200) ->
            KimiWindowWidthSize.Large
        windowSizeClass.isWidthAtLeastBreakpoint(840) ->
            KimiWindowWidthSize.Expanded
        windowSizeClass.isWidthAtLeastBreakpoint(600) ->
            KimiWindowWidthSize.Medium
        else -> KimiWindowWidthSize.Compact
    }

    // Height has three tiers: for example, a 700dp-high window fails 900 and passes 480, giving
    // Medium.
    val windowHeightSize = when {
        windowSizeClass.isHeightAtLeastBreakpoint(900) ->
            KimiWindowHeightSize.Expanded
        windowSizeClass.isHeightAtLeastBreakpoint(480) ->
            KimiWindowHeightSize.Medium
        else -> KimiWindowHeightSize.Compact
    }
    return WindowAdaptiveInfo(
        windowWidth = windowWidthSize,
        windowHeight = windowHeightSize
    )
}
