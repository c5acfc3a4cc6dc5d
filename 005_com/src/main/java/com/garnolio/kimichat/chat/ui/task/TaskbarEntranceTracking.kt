/*
 * Reports taskbar entrance impressions: a call entrance for the current session when any task is a
 * call, and a camera button when any task is photo-solve.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.runtime.State
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.isCall
import com.garnolio.kimichat.data.config.isPhotoSolve

internal fun trackTaskbarEntrances(
    model: ChatModel,
    chatTasks: State<List<Taskbar>>,
) {
    // Each check reports at most once however many tasks match; an empty list reports nothing.
    if (chatTasks.value.any { it.isCall() }) {
        CallTracker.callEntranceShow(
            conversationId = model.currentSession.id,
            enterMethod = "taskbar",
        )
    }
    if (chatTasks.value.any { it.isPhotoSolve() }) {
        KimiVTracker.cameraBtnShow("task_bar")
    }
}
