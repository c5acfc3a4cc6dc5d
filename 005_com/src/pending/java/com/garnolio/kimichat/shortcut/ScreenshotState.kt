/*
 * Shares a ScreenshotState through a composition local, which is null when none is provided, and
 * remembers one built from screen info.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap

val LocalScreenshotState = compositionLocalOf<ScreenshotState?> { null }

@Composable
fun rememberScreenshotState(
    screenInfo: ScreenInfo,
    onScreenshotCaptured: (ImageBitmap) -> Unit,
): ScreenshotState = remember(screenInfo) {
    println("rememberScreenshotState: $screenInfo")
    ScreenshotState(
        screenInfo = screenInfo,
        dotSizePx = 30 * screenInfo.scaleFactorY,
        boxMinSizePx = 100f * screenInfo.scaleFactorY,
        captureThresholdPx = 560f * screenInfo.scaleFactorX,
        onScreenshotCaptured = onScreenshotCaptured,
    )
}
