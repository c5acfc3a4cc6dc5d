/*
 * Handles the chat screen's input and message actions. It matches typed text against snippet
 * names, applies a chosen snippet, turns recommend-prompt clicks into send events, opens the
 * search detail panel, switches between voice and keyboard input, appraises messages and saves
 * drafts. All of it reads and writes the shared `model` state, and network work goes through
 * `currentStreamService`. Snippet matching keeps the last input per session in
 * `SnippetManager.inputCache` and compares each new input against it.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.executeWithLoading
import com.garnolio.kimichat.chat.model.Action
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.stream.KimiStreamHelper
import com.garnolio.kimichat.chat.task.model.ChatTaskType
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptType
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.failed_to_regenerate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {

    /**
     * Holds the delayed job that publishes snippet matches. Each check cancels it first, so only
     * the newest input can publish.
     */
    private var checkSnippetJob: Job? = null
    /**
     * The input is trimmed and compared, ignoring case, with every snippet name. Exact matches
     * appear after 300 ms, and every other path clears the list at once. Example: with "hi"
     * cached, input " Hello " becomes "Hello" and matches a snippet named "hello". If the input
     * equals the cached text ignoring case, the list is cleared instead.
     */
    private fun onCheckSnippet(text: String) {
        checkSnippetJob?.cancel()
        val lastInput = SnippetManager.inputCache.get(model.currentSession.id) ?: ""
        val newInput = text.trim()
        // Matching runs only when the text is not blank, voice input is off, snippets are enabled
        // and present, and the input differs from the cached one.
        if (text.isNotBlank() && !model.isVoiceInputMode && SnippetManager.enable() && SnippetManager.snippetList.items.isNotEmpty() && !lastInput.equals(newInput, true)) {
            val snippetList =
                SnippetManager.snippetList.items.filter { it.name.equals(newInput, true) }
            if (snippetList.isNotEmpty()) {
                Log.d(TAG) { "onCheckSnippet: ${model.snippetState.snippetRecommendList.items.size} items found for input: $text" }
                SnippetTracker.snippetRecommend(snippetList)
                // A new call within 300 ms cancels this job before the matches are shown.
                checkSnippetJob = moleculeScope.launch {
                    delay(300)
                    model.snippetState.snippetRecommendList = SnippetList(snippetList)
                }
            } else {
                model.snippetState.snippetRecommendList = SnippetList()
            }
        } else {
            model.snippetState.snippetRecommendList = SnippetList()
        }
        // The cache is updated on every call, even when no matching ran, so the next call compares
        // against this input.
        SnippetManager.inputCache.put(model.currentSession.id, newInput)
    }

    /**
     * A snippet with non-blank content replaces the input text and switches to keyboard mode. The
     * snippet panel is hidden in every case, including a null selection.
     */
    private suspend fun onFinishSnippetSelect(text: String, selected: SnippetItem?) {
        if (!selected?.content.isNullOrBlank()) {
            var item: SnippetItem = selected
            executeWithLoading {
                item = selected
            }
            model.inputText = item.content
            model.inputMode = ChatEvents.ToggleInputMode.Keyboard
            SnippetTracker.snippetSelect(text, item.id)
        }
        model.snippetState.setVisible(false)
    }

    /**
     * Dispatches each recommend-prompt variant. The send and continue paths request focus on the
     * chat input in their callback.
     */
    private suspend fun onRecommendPromptClick(message: MessageItem, item: RecommendPromptItem) {
        when (item) {
            is RecommendPromptItem.ImageRegenerate -> {
                // Regeneration needs the latest user message in the same group as the clicked
                // message. Its decoded prompt is sent again with the message's image ratio;
                // without such a message a failure toast is shown.
                val userMessage =
                    model.chatMessages.list.lastOrNull { it.groupId == message.groupId && it.isUser }
                if (userMessage != null) {
                    val userPrompt = KimiStreamHelper.decodeUrlPrompt(userMessage.userContent)
                    handleEvents(
                        ChatEvents.Send(
                            userPrompt,
                            sendBy = ChatEvents.SendBy.ReGenPrompt(message.info.imageGenRatio),
                        ) { model.chatInputFocusRequester().requestFocus() }
                    )
                } else {
                    showToast(getStringResource(Res.string.failed_to_regenerate))
                }
            }
            is RecommendPromptItem.Normal -> {
                // The tracker's last argument is true only when the prompt type equals the
                // FORCE_SEARCH value.
                ChatTracker.clickRecommendPrompt(model.currentSession.id, message, item.prompt.type == RecommendPromptType.FORCE_SEARCH.value)
                handleEvents(
                    ChatEvents.RecommendPromptEvent(
                        item.prompt,
                        ChatEvents.SendBy.RecommendPrompt(item),
                    ) { model.chatInputFocusRequester().requestFocus() }
                )
            }
            is RecommendPromptItem.DeepResearchClarify -> {
                ChatTracker.clickRecommendPrompt(model.currentSession.id, message, item.prompt.type == RecommendPromptType.FORCE_SEARCH.value)
                // The DeepResearch task, if present in the task flow, is started before the prompt
                // event is handled.
                val task = ChatTasksDataCenter.chatTaskFlow.value.list.find { it.taskType == ChatTaskType.DeepResearch }
                if (task != null) {
                    model.chatTasksState.startTask(task)
                }
                handleEvents(
                    ChatEvents.RecommendPromptEvent(
                        item.prompt,
                        ChatEvents.SendBy.RecommendPrompt(item),
                    ) { model.chatInputFocusRequester().requestFocus() }
                )

            }

            RecommendPromptItem.ContinueAnswer -> {
                // If the group has no user message, nothing is sent.
                val lastUserMessage =
                    model.chatMessages.list.lastOrNull { it.groupId == message.groupId && it.isUser }
                lastUserMessage?.let {
                    currentStreamService.continueAnswer(lastUserMessage) {
                        model.chatInputFocusRequester().requestFocus()
                    }
                }

            }
        }
    }

    private fun clickSearchTarget(
        message: MessageItem,
        content: String,
        targetList: List<SearchPlusItem>,
    ) {
        SearchTracker.searchSideBarOpen(message)
        // The keyboard is hidden before the search detail state becomes visible with the targets,
        // message and content.
        model.keyboard = false
        model.searchDetailState = SearchDetailState(
            true,
            targetList,
            message,
            content
        )
        // Stay-time tracking starts only after the panel state is set.
        SearchTracker.startTrackStayTime(message)
    }

    /**
     * The Kimi Plus info is updated twice: first from current data, then again in the callback
     * once the service refresh for the default id finishes.
     */
    private fun refreshKimiPlusInfo() {
        model.updateKimiPlusInfo()
        currentStreamService.refreshChatKimiPlusInfo(model.defaultKimiPlusId) {
            model.updateKimiPlusInfo()
        }
    }

    /**
     * Switches between Voice and Keyboard; the tracker records the mode in effect after the
     * switch.
     */
    fun toggleInputMode() {
        Log.d(TAG) { "toggleInputMode ${model.inputMode::class.simpleName}" }
        if (model.inputMode.isKeyboard) {
            model.setChatInputMode(ChatEvents.ToggleInputMode.Voice)
        } else {
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
        }
        ChatTracker.clickInputModeSwitch(isVoice = model.inputMode == ChatEvents.ToggleInputMode.Voice)
    }

    private fun onActionLog(action: Action, messageItem: MessageItem?) {
        currentStreamService.actionLog(action, messageItem = messageItem)
    }

    /**
     * The block runs only on success, with true. On failure, the item's action is set to LIKE and
     * the block is not called.
     */
    fun onMessageItemLike(
        item: MessageItem,
        block: (Boolean) -> Unit = {},
    ) {
        currentStreamService.appraise(true, item.id) { success ->
            if (success) {
                block(true)
            } else {
                item.action = Action.LIKE
            }
        }
    }

    fun onMessageItemDislike(
        reason: String,
        item: MessageItem,
        block: (Boolean) -> Unit = {},
    ) {
        // On success, the dislike reason is sent as feedback before the block runs. On failure,
        // the item's action is set to DISLIKE.
        currentStreamService.appraise(false, item.id) { success ->
            if (success) {
                currentStreamService.messageAppraiseFeedback(reason, item.id)
                block(true)
            } else {
                item.action = Action.DISLIKE
            }
        }
    }

    /**
     * Drafts are stored in KimiKV under the key for the current session.
     */
    private fun onEventInput(event: ChatEvents.Input) {
        val key = model.getDraftKey(model.currentSession)
        // Text under the shared default draft key is cleared instead of stored
        if (key != "key_input_text") {
            KimiKV.default.putString(key, event.text)
        } else {
            KimiKV.default.remove(key)
        }
        // When flagged, the current session's draft is restored, and needFocus raises the
        // keyboard.
        if (event.needResumeDraft) {
            resumeDraft(model.currentSession)
        }
        if (event.needFocus) {
            model.keyboard = true
        }
    }

    companion object {
        private const val TAG = "ChatViewModel"
    }
}
