/*
 * Disposable-effect body that reports a task entrance as shown, then returns a result whose
 * dispose does nothing.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.chat.tracker.ChatTracker

private class TaskEntranceEffect(
    private val task: Taskbar,
    private val index: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Position is one-based, so index 0 is reported as 1.
        ChatTracker.taskEntranceShow(
            taskbar = task,
            position = index + 1,
        )
        // Nothing to undo on disposal.
        return object : DisposableEffectResult {
            override fun dispose() = Unit
        }
    }
}
