/*
 * On dispose, reports the replay page leave to ShowCaseTracker with the replay showcase, time
 * spent and current model.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.chat.tracker.ShowCaseTracker
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.currentTimeMillis

class ReplayPageLeaveDisposable(
    private val screenViewModel: ChatScreenViewModel,
    private val startTime: Long,
) : DisposableEffectResult {
    override fun dispose() {
        // Elapsed milliseconds: a startTime of 1000 and a dispose at 4500 report 3500.
        ShowCaseTracker.onReplayPageLeave(
            screenViewModel.model.replayShowcase,
            currentTimeMillis() - startTime,
            screenViewModel.model
        )
    }
}
