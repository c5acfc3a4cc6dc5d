/*
 * Calls the native launcher's space behavior setup on this frame's window, with forbidMainFocus
 * set to true before the call and false after it.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.ui.window.FrameWindowScope

import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher

internal class ScreenshotForbidMainFocusEffect(
    private val forbidMainFocus: (Boolean) -> Unit,
    private val scope: FrameWindowScope,
) {
    suspend operator fun invoke() {
        forbidMainFocus(true)
        KimiAppThirdNativeLauncher.setMacSpaceBehavior(scope.window)
        forbidMainFocus(false)
    }
}
