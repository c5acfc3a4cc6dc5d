/*
 * Delegates to ScreenshotState.updateMovingTargetAfterDelay and suspends the caller until it
 * returns.
 */
package com.garnolio.kimichat.shortcut

/** 截图窗口移动目标刷新：延迟后更新移动目标。 */
internal suspend fun updateMovingTarget(state: ScreenshotState) {
    state.updateMovingTargetAfterDelay()
}
