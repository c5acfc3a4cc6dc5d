/*
 * Suspending send step that captures the full screen with the given marker offsets. After the
 * capture it either stores the message in caller-owned states or sends it at once. The three
 * MutableState fields belong to the caller, which sees the pending text, detail type and flag once
 * this returns.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.shortcut.ScreenshotState
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.launcher.state.LauncherModeState

// 截图成功时记录待发送内容，否则直接发送
internal class ScreenshotSendAction(
    private val screenshotState: ScreenshotState,
    private val markers: List<Offset>,
    private val arrowMarkerState: ArrowMarkerState,
    private val text: String,
    private val detailType: DetailType,
    private val modeState: LauncherModeState,
    private val sendMessage: (String, DetailType) -> Unit,
    private val pendingSendText: MutableState<String>,
    private val pendingSendDetailType: MutableState<DetailType>,
    private val pendingSendAfterUpload: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val success = screenshotState.captureFullScreenWithMarkers(markers)
        if (success) {
            // Markers are cleared only after a successful capture; a failed capture leaves them in
            // place.
            arrowMarkerState.clearMarkers()
            pendingSendText.value = text
            pendingSendDetailType.value = detailType
            // The flag is set last, after the text and detail type are already stored.
            pendingSendAfterUpload.value = true
        } else {
            // 埋点
            DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
            // This fallback sends the text without any screenshot, and tracking is recorded only
            // on this path.
            sendMessage(text, detailType)
        }
    }
}
