/*
 * Handles the chat screen's input and message actions. It sends continue and regenerate requests,
 * matches typed text against snippet names, handles recommended-prompt clicks, switches between
 * keyboard and voice input, records votes and applies draft input. All screen state is read and
 * written through the shared `model`. Snippet checks remember the last trimmed input for each
 * session in `SnippetManager.inputCache`, so an unchanged input is not matched twice.
 * `streamService` is lateinit and must be assigned before any send or vote method runs.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.base.executeWithLoading
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Input
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ListenMembershipQuota
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Send
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ToggleInputMode
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptType
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.utils.decodeUrlPrompt
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.failed_to_regenerate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so
     * `continueMessage`, the vote methods and the ContinueAnswer branch all depend on it being set
     * first.
     */
    private lateinit var streamService: StreamService

    /**
     * Holds the delayed publish of snippet recommendations; each new check cancels it, so only the
     * latest input's matches can reach the panel.
     */
    private var checkSnippetJob: Job? = null

    private fun continueMessage(message: MessageItem) {
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.ContinueChat(message),
                currentChatRequestContext(),
            )
        ) { }
    }

    /**
     * Matching is an exact name match that ignores case: input " Hello " trims to "Hello" and
     * matches a snippet named "hello". If the cache already holds "HELLO" for this session,
     * matching is skipped and the recommendation list is cleared instead.
     */
    private fun onCheckSnippet(input: String) {
        // 取消之前的检查任务
        checkSnippetJob?.cancel()

        // A missing entry defaults to "", so the first non-blank input in a session always counts
        // as changed.
        val lastInputId = SnippetManager.inputCache[model.currentSession.id] ?: ""
        val newInput = input.trim()
        if (input.isNotBlank() &&
            !model.isVoiceInputMode &&
            SnippetManager.enable() &&
            SnippetManager.snippetList.items.isNotEmpty() &&
            !lastInputId.equals(newInput, true)
        ) {
            val recommend = SnippetManager.snippetList.items.filter {
                it.name.equals(newInput, true)
            }
            if (recommend.isNotEmpty()) {
                Log.d("ChatViewModel") {
                    "onCheckSnippet: ${model.snippetState.snippetRecommendList.items.size} items found for input: $input"
                }
                SnippetTracker.snippetRecommend(recommend)
                
                // 保存当前任务引用
                checkSnippetJob = moleculeScope.launch {
                    // Waits 300 ms before publishing; if another keystroke cancels the job within
                    // that window, this list is never shown.
                    delay(300)
                    model.snippetState.snippetRecommendList = SnippetList(recommend)
                }
            } else {
                // Clears at once; the earlier cancel keeps a pending job from restoring an older
                // match afterwards.
                model.snippetState.snippetRecommendList = SnippetList()
            }
        } else {
            model.snippetState.snippetRecommendList = SnippetList()
        }
        // Stored on every path, including blank input (stored as ""), so the next call compares
        // against this input.
        SnippetManager.inputCache[model.currentSession.id] = newInput
    }

    private fun onListenMembershipQuota(
        quota: ListenMembershipQuota,
    ) {
        // Each call registers another collector on mainScope; every FETCHED_SUBSCRIPTION event
        // triggers `onQuotaChanged`, and the String payload is ignored.
        KimiEventBusCore.collect<String>(
            mainScope,
            KimiEventKeys.FETCHED_SUBSCRIPTION,
        ) {
            quota.onQuotaChanged()
        }
    }

    /**
     * Only a snippet with non-blank content fills the input. If `onSnippetClick` succeeds with a
     * non-null item, that item replaces `selected`; a failure keeps the tapped item. The panel is
     * hidden in every case.
     */
    private suspend fun onFinishSnippetSelect(input: String, item: SnippetItem?) {
        if (!item?.content.isNullOrBlank()) {
            var selected: SnippetItem = item
            executeWithLoading(suspendOnFetch = {
                SnippetManager.onSnippetClick(item).onSuccess {
                    it?.let { selected = it }
                }
            })
            model.inputText = selected.content
            model.inputMode = ToggleInputMode.Keyboard
            SnippetTracker.snippetSelect(input, selected.id)
        }
        model.snippetState.visible = false
    }

    /**
     * ContinueAnswer sends the same request as `continueMessage`. Normal sends the prompt text
     * with the files currently uploaded. ImageRegenerate re-sends the parent user prompt.
     */
    private suspend fun onRecommendPromptClick(message: MessageItem, item: RecommendPromptItem) {
        when (item) {
            RecommendPromptItem.ContinueAnswer -> {
                streamService.send(
                    StreamRequest(
                        StreamRequest.SendAction.ContinueChat(message),
                        currentChatRequestContext(),
                    )
                ) { }
            }

            is RecommendPromptItem.Normal -> {
                // 点击任务推荐面板时，需要手动展示执行任务进度条
                if (message.isDeepResearch) {
                    // The task progress bar is started here by hand, before the prompt is sent.
                    model.chatTasksState.startTask(ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH))
                }

                // The last argument is true only when the prompt type equals FORCE_SEARCH's value.
                ChatTracker.clickRecommendPrompt(
                    model.currentSession.id,
                    message,
                    item.prompt.type == RecommendPromptType.FORCE_SEARCH.value
                )
                sendInputMessage(
                    item.prompt.text,
                    SendBy.RecommendPrompt(item),
                    model.fileModel.uploadFiles
                )
            }

            is RecommendPromptItem.ImageRegenerate -> {
                // Takes the last user message that is a parent of this reply and decodes its
                // content. The ratio falls back to 1:1 when the reply carries none. If no parent
                // is found, `request` is null and the failure toast is shown.
                val request = model.chatMessages.list
                    .lastOrNull {
                        it.isUser && it.isParentOf(message)
                    }
                    ?.let {
                        it.userContent.decodeUrlPrompt() to (message.imageGenerateRatio
                            ?: Tool.GenImage.Ratio.RATIO_1_1)
                    }
                if (request != null) {
                    dispatchEvent(
                        Send(
                            text = request.first,
                            sendBy = SendBy.ReGenPrompt(request.second),
                        ) { isSuccess ->
                            if (isSuccess) {
                                Log.d("ChatViewModel") { "ChatHome: clickRecommendPrompt success ${model.currentSession.id}" }
                            }
                        }
                    )
                } else {
                    showToast(getStringResource(Res.string.failed_to_regenerate))
                }
            }
        }
    }

    fun toggleInputMode() {
        // Logs the mode as it was before the switch.
        Log.d("ChatViewModel") { "toggleInputMode ${model.inputMode::class.simpleName}" }
        if (model.inputMode.isKeyboard) {
            model.setChatInputMode(ToggleInputMode.Voice)
        } else {
            model.setChatInputMode(ToggleInputMode.Keyboard)
        }

        // Reports true when the new mode is Voice.
        ChatTracker.clickInputModeSwitch(model.inputMode == ToggleInputMode.Voice)
    }

    fun onMessageItemLike(message: MessageItem, onResult: (Boolean) -> Unit = {}) {
        // Computed from the state before the vote: a message not yet voted up gives `isLiked`
        // true. `onResult(true)` runs only inside the vote callback.
        val isLiked = !message.isVoteUp
        streamService.vote(message, true) {
            model.chatScreenListener?.onLikeMessage(message, isLiked)
            model.chatScreenListener?.onMessageItemUpdate(message)
            onResult(true)
        }
    }

    fun onMessageItemDislike(
        reason: String,
        item: MessageItem,
        onResult: (Boolean) -> Unit = {}
    ) {
        // Same pattern as liking: `isDisliked` comes from the pre-vote state, and `reason` is
        // passed to the listener unchanged.
        val isDisliked = !item.isVoteDown
        streamService.vote(item, false) {
            model.chatScreenListener?.onDislikeMessage(reason, item, isDisliked)
            model.chatScreenListener?.onMessageItemUpdate(item)
            onResult(true)
        }
    }

    private fun onEventInput(input: Input) {
        // The draft is added first, so `resumeDraft` sees the new text, and focus is requested
        // last.
        model.addDraft(input.text)
        if (input.needResumeDraft) {
            model.resumeDraft()
        }
        if (input.needFocus) {
            model.keyboard = true
        }
    }

}
