/*
 * Handles the replay and remix buttons of a showcase replay in chat. onReplayClick branches on the
 * model's streaming state. While streaming, it asks the stream service to show all remaining
 * replay messages and sets isLoading until the callback runs. Otherwise it starts the replay
 * stream. onRemixClick builds a chat deep link from the showcase's remix fields and navigates to
 * it. Each path sends its own tracker event.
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
import kotlinx.coroutines.launch

class ReplayViewModel(private val delegate: ChatScreenViewModelDelegate): ChatSubViewModel(delegate) {

    // region loading
    var isLoading: Boolean by KimiMutableState(false)
    // endregion

    /**
     * 回放案例是否为「深度研究」。
     */
    fun isDeepResearch(): Boolean {
        return model.replayShowcase.category.scenario == Scenario.SCENARIO_DEEP_RESEARCH
    }

    fun onReplayClick() {
        val replayShowcase = model.replayShowcase
        val streamService = delegate.currentStreamService
        if (model.isStreaming()) {
            isLoading = true
            streamService.showAllReplayMessages {
                isLoading = false
                // The callback's flag decides whether to scroll; the view jumps to the newest
                // message only when it is true.
                if (it) model.scrollTo(ChatEvents.ScrollTo.Position.Newest())
            }
            ShowCaseTracker.onReplayViewResultClick(replayShowcase, model)
        } else {
            streamService.startReplayStream()
            ShowCaseTracker.onReplayReplayClick(replayShowcase, model)
        }
    }

    /**
     * Runs in the view-model scope and returns the launched Job.
     */
    fun onRemixClick() = kimiViewModelScope.launch {
        val replayShowcase = model.replayShowcase
        // 构建跳转路由
        val intent = KimiRouter.toChatDeepLink(
            prompt = replayShowcase.remixPrompt,
            kimiPlusId = replayShowcase.kimiplusId,
            agentMode = replayShowcase.agentModeType,
        )
        navigate(
            MainPages.MainRoute(intent).apply { needLogin = false }
        )
        ShowCaseTracker.onReplayRemixClick(replayShowcase, model)
    }
}
