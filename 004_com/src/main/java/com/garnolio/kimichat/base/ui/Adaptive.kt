/*
 * Maps the current window size class onto the app's own width and height buckets, which
 * composables can use to choose a layout. Width gets five levels, two of them above the expanded
 * bound, and height gets three.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.window.core.layout.WindowSizeClass

@Composable
fun currentKimiWindowAdaptiveInfo(): WindowAdaptiveInfo {
    val current = currentWindowAdaptiveInfo(true)
    val windowSizeClass = current.windowSizeClass
    val widthSize = with(windowSizeClass) {
        when {
            // Checks run from widest down and the first match wins. A window exactly at the
            // expanded bound plus 360 dp is Large, not Expanded, and anything below the medium
            // bound is Compact.
            isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_EXPANDED_LOWER_BOUND + 760) -> KimiWindowWidthSize.ExtraLarge
            isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_EXPANDED_LOWER_BOUND + 360) -> KimiWindowWidthSize.Large
            isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_EXPANDED_LOWER_BOUND) -> KimiWindowWidthSize.Expanded
            isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_MEDIUM_LOWER_BOUND) -> KimiWindowWidthSize.Medium
            else -> KimiWindowWidthSize.Compact
        }
    }
    // Height uses only the standard medium and expanded bounds.
    val heightSize = with(windowSizeClass) {
        when {
            isHeightAtLeastBreakpoint(WindowSizeClass.HEIGHT_DP_EXPANDED_LOWER_BOUND) -> KimiWindowHeightSize.Expanded
            isHeightAtLeastBreakpoint(WindowSizeClass.HEIGHT_DP_MEDIUM_LOWER_BOUND) -> KimiWindowHeightSize.Medium
            else -> KimiWindowHeightSize.Compact
        }
    }
    return WindowAdaptiveInfo(
        widthSizeClass = widthSize,
        heightSizeClass = heightSize,
    )
}
