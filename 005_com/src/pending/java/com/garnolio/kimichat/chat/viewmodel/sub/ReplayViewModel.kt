/*
 * Drives the buttons on a replayed showcase chat. The Replay button branches on model.isStreaming.
 * While a stream runs, it reveals every replay message and shows a loading state until the stream
 * service calls back. Otherwise it starts the replay stream. Remix opens a new chat that is
 * prefilled from the showcase. Each click is reported to ShowCaseTracker.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.chat.tracker.ShowCaseTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.model.MainPages

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReplayViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate) {

    /**
     * This is true only between the showAllReplayMessages call and its callback.
     */
    var isLoading by KimiMutableState(false)

    fun isDeepResearch(): Boolean {
        return model.replayShowcase.category.scenario == Scenario.SCENARIO_DEEP_RESEARCH
    }

    fun onReplayClick() {
        val replayShowcase = model.replayShowcase
        val currentStreamService = delegate.currentStreamService
        // While streaming, the button acts as "view result". When idle, it starts the replay.
        if (model.isStreaming) {
            // 点击查看结果
            isLoading = true
            currentStreamService.showAllReplayMessages { newMsgSubmitted ->
                isLoading = false
                // The list scrolls to the newest message only when the callback reports that
                // messages were appended.
                if (newMsgSubmitted) {
                    // 追加了消息（返回true）后滚动到底部
                    model.scrollTo(ChatEvents.ScrollTo.Position.Newest())
                }
            }
            ShowCaseTracker.onReplayViewResultClick(replayShowcase, model)
        } else {
            // 点击Replay
            currentStreamService.startReplayStream()
            ShowCaseTracker.onReplayReplayClick(replayShowcase, model)
        }
    }

    /**
     * Runs in kimiViewModelScope and returns the launched Job.
     */
    fun onRemixClick(): Job = kimiViewModelScope.launch {
        val replayShowcase = model.replayShowcase
        // The remix prompt, Kimi+ id and agent mode come from the showcase. autoSend is false, so
        // the prompt waits for the user to send it.
        navigate(
            MainPages.MainRoute(
                KimiRouter.toChatDeepLink(
                    prompt = replayShowcase.remixPrompt,
                    kimiplusChatId = replayShowcase.kimiplusId,
                    autoSend = false,
                    agentModeType = replayShowcase.agentModeType
                )
            ).apply {
                needLogin = false
            }
        )
        ShowCaseTracker.onReplayRemixClick(replayShowcase, model)
    }
}
