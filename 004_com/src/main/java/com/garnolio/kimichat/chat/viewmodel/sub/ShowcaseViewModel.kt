package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.GetShowcaseByIDRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.OpenShowcaseService
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimichat.chat.tracker.ShowCaseTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.manager.ShowCaseManager
import kotlinx.coroutines.launch

/**
 * Sub-view-model that turns showcase events and clicks into changes on the shared chat model,
 * navigation and tracker calls, and hands task selection back to the delegate.
 */
class ShowcaseViewModel(
    private val delegate: ChatScreenViewModelDelegate,
) : ChatSubViewModel(delegate) {

    /**
     * Each ShowcaseEvent fetches its showcase by id in pullShowcase.
     */
    override fun onRegisterAllEvents() {
        register<ChatEvents.ShowcaseEvent> {
            pullShowcase(it)
        }
    }

    /**
     * The showcase is opened before the click is tracked, so tracking runs only after openShowcase
     * returns.
     */
    fun onShowcaseClick(showcase: Showcase) = kimiViewModelScope.launch {
        openShowcase(showcase)
        ShowCaseTracker.onCaseClick(showcase, model)
    }

    /**
     * 按钮:重新挑战
     */
    fun onReplayClick(showcase: Showcase) = kimiViewModelScope.launch {
        val route = ShowCaseManager.getReplayChatRoute(showcase)
        navigate(route)
        ShowCaseTracker.onCaseReplayClick(showcase, model)
        // The preview is cleared only after navigating and tracking.
        onPreviewClosed()
    }

    /**
     * 按钮:套用用例
     */
    fun onRemixClick(showcase: Showcase) {
        // The remix prompt replaces any text already in the input, and the input is switched to
        // keyboard mode before the preview closes.
        model.inputText = showcase.remixPrompt
        model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
        ShowCaseTracker.onCaseRemixClick(showcase, model)
        onPreviewClosed()
    }

    fun onPreviewClosed() {
        // Clears the showcase that openShowcase stored for preview.
        model.previewShowcase = null
    }


    private suspend fun pullShowcase(showcaseEvent: ChatEvents.ShowcaseEvent) {
        val response = OpenShowcaseService().getShowcaseByID(
            GetShowcaseByIDRequest(showcaseEvent.showcaseId)
        )
        // A null response data or showcase ends the handler here, so no task is selected either.
        val showcase = response.data?._showcase
        Log.d("show_case") { "pullShowcase: event=$showcaseEvent, showcase=$showcase" }
        if (showcase == null) return
        openShowcase(showcase)

        // Match the showcase to a task by kimiplus id, falling back to its category scenario
        val task = ChatTasksDataCenter.sortedChatTasks.firstOrNull {
            // Ids are compared only when both sides have one; otherwise the category scenario is
            // tried, so a showcase with an id can still match a task without one by scenario. The
            // first match in sortedChatTasks order wins.
            if (showcase.hasKimiplusId && it.hasKimiplusId) {
                showcase.kimiplusId == it.kimiplusId
            } else if (showcase.hasCategory && it.hasScenario) {
                showcase.category.scenario == it.scenario
            } else {
                false
            }
        }
        Log.d("show_case") { "pullShowcase: task=$task" }
        if (task == null) return
        // An unspecified agent mode falls back to TYPE_NORMAL.
        val mode = if (showcase.agentModeType != KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED) {
            showcase.agentModeType
        } else {
            KimiPlus.AgentMode.Type.TYPE_NORMAL
        }
        val selectTaskEvent = ChatTaskEvent.SelectTask(
            task = task,
            agentMode = mode,
        )
        // SelectTask carries no tip flag, so selecting the task from a showcase shows no tip.
        delegate.handleDelegateEvents(selectTaskEvent)
    }

    private suspend fun openShowcase(showcase: Showcase) {
        Log.d("show_case") { "openShowcase: showcase=$showcase" }
        // With a non-empty url the showcase is kept for preview; otherwise the code navigates
        // straight to the same replay route that onReplayClick uses.
        if (showcase.url.isNotEmpty()) {
            model.previewShowcase = showcase
        } else {
            navigate(ShowCaseManager.getReplayChatRoute(showcase))
        }
    }
}
