/*
 * Handles the chat screen's user actions on the shared `model` state: input interceptor
 * confirmations, snippet suggestions while typing, membership quota listening, snippet selection,
 * recommended prompt clicks, input mode switching, like/dislike votes and draft input.
 * Continue-chat requests and votes go through `streamService`. New chats and model changes go to
 * `delegate`. `checkSnippetJob` links successive `onCheckSnippet` calls so only the latest input's
 * delayed suggestion can appear.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.base.executeWithLoading
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Input
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ToggleInputMode
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptType
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.utils.decodeUrlPrompt
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_dislike_success
import kimi.shared.generated.resources.chat_like_success
import kimi.shared.generated.resources.failed_to_regenerate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {
    /**
     * Resolved through `get()`; screen-level events such as starting a new chat or selecting a
     * model are forwarded to it.
     */
    private val delegate: ChatScreenViewModelDelegate = get()

    /**
     * Built on `kimiViewModelScope` and the shared `model`; every continue-chat send and every
     * vote in this class goes through it.
     */
    private var streamService: StreamService = StreamService(kimiViewModelScope, model)

    /**
     * Pending 300 ms suggestion update from `onCheckSnippet`; it is cancelled at the start of each
     * call so a stale match cannot overwrite newer state.
     */
    private var checkSnippetJob: Job? = null

    /**
     * Slides opens a new chat. AgentUltra re-selects the current model with normal agent mode.
     * KimiClawSuspended opens the membership upgrade page.
     */
    private suspend fun onInputInterceptorTypeConfirm(type: InputInterceptorType) {
        when (type) {
            InputInterceptorType.Slides -> {
                delegate.handleDelegateEvents(
                    ChatEvents.CreateNewChat(null, false, false),
                )
            }

            InputInterceptorType.AgentUltra -> {
                val selectedModel = model.selectedModel
                // This local `model` shadows the property. The lookup keeps the current scenario,
                // thinking flag and `kimiPlusId` but forces `TYPE_NORMAL` as the agent mode.
                val model = ModelManager.getModel(
                    selectedModel.scenario.name,
                    selectedModel.thinking,
                    selectedModel.kimiPlusId,
                    KimiPlus.AgentMode.Type.TYPE_NORMAL.name,
                )
                delegate.handleDelegateEvents(ChatEvents.SelectModel(model))
            }

            InputInterceptorType.KimiClawSuspended -> {
                // Launched rather than awaited, so this function returns before the route is built
                // and navigation happens.
                kimiViewModelScope.launch {
                    val route = SubscriptionManager.buildMembershipsPageByConfig(
                        params = MembershipParams.buildUpgradeParams(
                            "kimiclaw_expired_upgrade",
                            KimiClawManager.getKimiClawMembershipLevel(),
                        ),
                    )
                    navigate(route = route)
                }
            }
        }
    }

    private fun continueMessage(message: MessageItem) {
        // Sends a `ContinueChat` action for the given message with the current request context;
        // the completion callback does nothing.
        streamService.send(
            data = StreamRequest(
                action = StreamRequest.SendAction.ContinueChat(msg = message),
                context = currentChatRequestContext(),
            ),
            lambda = {
            },
        )
    }

    private fun onCheckSnippet(input: String) {
        // Cancel first, so a delayed update from an earlier keystroke never lands after this
        // call's result.
        checkSnippetJob?.cancel()
        val last = SnippetManager.inputCache[model.currentSession.id] ?: ""
        val trimInput = input.trim()
        // The list is cleared for blank input, voice mode, disabled or empty snippets, or a repeat
        // of the last input. For example, last "Hello" and input " hello " match
        // case-insensitively after trimming, so the list is cleared.
        if (input.isBlank() ||
            model.isVoiceInputMode ||
            !SnippetManager.enable() ||
            SnippetManager.snippetList.items.isEmpty() ||
            last.equals(input.trim(), true)
        ) {
            model.snippetState.snippetRecommendList = SnippetList()
        } else {
            // Only exact name matches count, ignoring case, against the trimmed input; prefixes or
            // partial names never match.
            val exactMatchSnippets = SnippetManager.snippetList.items.filter { it.name.equals(trimInput, true) }
            // 如果存在匹配的名称，则显示推荐列表
            if (exactMatchSnippets.isNotEmpty()) {
                Log.d("ChatViewModel") { "onCheckSnippet: ${exactMatchSnippets.size} items found for input: $input" }
                // The recommendation is tracked immediately, even if a later keystroke cancels the
                // delayed display below.
                SnippetTracker.snippetRecommend(exactMatchSnippets)
                checkSnippetJob = moleculeScope.launch {
                    delay(300L)
                    model.snippetState.snippetRecommendList = SnippetList(exactMatchSnippets)
                }
            } else {
                model.snippetState.snippetRecommendList = SnippetList()
            }
        }
        // Written in every branch, so the cache always holds the trimmed text of the most recent
        // call for this session.
        SnippetManager.inputCache[model.currentSession.id] = trimInput
    }

    /**
     * 监听会员信息
     */
    private fun onListenMembershipQuota(event: ChatEvents.ListenMembershipQuota) {
        // Each value on `FETCHED_SUBSCRIPTION` passes its quota (null when the info is null) to
        // the event callback. The cached value for that key is then set to null.
        KimiEventBusCore.collect<MembershipInfo?>(
            scope = mainScope,
            key = KimiEventKeys.FETCHED_SUBSCRIPTION,
            collector = { info ->
                event.quota.invoke(info?.quota)
                KimiEventBusCore.setCache(KimiEventKeys.FETCHED_SUBSCRIPTION, null)
            },
        )
    }

    private suspend fun onFinishSnippetSelect(query: String, snippet: SnippetItem?) {
        // Nothing is applied when no snippet is given or its content is blank, but the panel is
        // still hidden below.
        if (snippet != null && !snippet.content.isNullOrBlank()) {
            var selected: SnippetItem = snippet
            // Fetches the latest snippet by id under a loading indicator. On failure the stack
            // trace is printed and the passed-in snippet is used instead.
            executeWithLoading {
                runCatching {
                    ChatV1Gateway.getSnippetById(snippet.id)
                }.onSuccess { snippetItem ->
                    selected = snippetItem.snippet
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }
            // Puts the snippet content into the input and switches to keyboard mode so it can be
            // edited before sending.
            model.inputText = selected.content
            model.inputMode = ToggleInputMode.Keyboard
            SnippetTracker.snippetSelect(query, selected.id)
        }
        model.snippetState.isVisible = false
    }


    private suspend fun onRecommendPromptClick(message: MessageItem, prompt: RecommendPromptItem) {
        when (prompt) {
            is RecommendPromptItem.ImageRegenerate -> {
                // Finds the most recent user message that is a parent of this reply and resends
                // its decoded prompt. If none is found, a failure toast is shown.
                val question = model.chatMessages.list.lastOrNull {
                    it.isUser && it.isParentOf(message)
                }
                if (question != null) {
                    val prompt = question.userContent.decodeUrlPrompt()
                    // A message with no stored ratio falls back to 1:1.
                    val aspectRatio = message.imageGenerateRatio ?: Tool.GenImage.Ratio.RATIO_1_1
                    dispatchEvent(ChatEvents.Send(
                        content = prompt,
                        sendBy = SendBy.ReGenPrompt(aspectRatio)
                    ) {
                        // The send result is passed on to decide whether to show the login tip
                        // dialog.
                        tryToggleLoginTipDialog(it)
                    })
                } else {
                    showToast(getStringResource(Res.string.failed_to_regenerate))
                }
            }

            RecommendPromptItem.ContinueAnswer -> {
                // Same continue-chat request as `continueMessage`, sent inline with an empty
                // callback.
                streamService.send(
                    data = StreamRequest(
                        action = StreamRequest.SendAction.ContinueChat(
                            msg = message
                        ),
                        context = currentChatRequestContext(),
                    ),
                    lambda = {
                    },
                )
            }

            is RecommendPromptItem.Normal -> {
                // A deep research reply starts the deep research taskbar task before the follow-up
                // is sent.
                if (message.isDeepResearch) {
                    model.chatTasksState.startTask(ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH))
                }
                ChatTracker.clickRecommendPrompt(
                    sessionId = model.currentSession.id,
                    message = message,
                    isStream =  prompt.prompt.type == RecommendPromptType.FORCE_SEARCH.value
                )
                // Sends the prompt text together with any files currently attached in the upload
                // model.
                sendInputMessage(
                    prompt.prompt.text,
                    SendBy.RecommendPrompt(prompt),
                    model.fileModel.uploadFiles,
                )
            }
        }
    }

    /**
     * Flips between keyboard and voice, then tracks whether the new mode is voice.
     */
    fun toggleInputMode() {
        Log.d(tag = "ChatViewModel") { "toggleInputMode ${model.inputMode::class.simpleName}" }
        if (model.inputMode.isKeyboard) {
            model.setChatInputMode(ToggleInputMode.Voice)
        } else {
            model.setChatInputMode(ToggleInputMode.Keyboard)
        }
        ChatTracker.clickInputModeSwitch(model.inputMode == ToggleInputMode.Voice)
    }


    /**
     * The target state is computed before the request. On success, only a new like shows a toast,
     * and every message's `isVoteUp` is rewritten, so at most this item stays liked. Example: an
     * item already liked gives `voteUp` false, which clears all likes. The callback runs only on
     * failure, with false.
     */
    fun onMessageItemLike(
        item: MessageItem,
        lambda: (Boolean) -> Unit = {
        },
    ) {
        val voteUp = !item.isVoteUp
        streamService.vote(item, true) {
            if (it) {
                if (voteUp) {
                    showToast(getStringResource(Res.string.chat_like_success))
                }
                model.chatMessages.list.forEach { message ->
                    message.isVoteUp = message == item && voteUp
                }
                model.updateMessages()
            } else {
                lambda.invoke(false)
            }
        }
    }

    fun onMessageItemDislike(
        query: String,
        item: MessageItem,
        lambda: (Boolean) -> Unit = {
        },
    ) {
        // Works like a like. A new dislike also shows a toast and tracks the dislike dialog;
        // undoing one does neither.
        val voteDown = !item.isVoteDown
        streamService.vote(item, false) {
            if (it) {
                if (voteDown) {
                    showToast(getStringResource(Res.string.chat_dislike_success))
                    ChatTracker.showDislikeDialog(model.currentSession.id, item, query)
                }
                model.chatMessages.list.forEach { message ->
                    message.isVoteDown = message == item && voteDown
                }
                model.updateMessages()
            } else {
                lambda.invoke(false)
            }
        }
    }

    /**
     * The text is always added to the draft. Resuming the draft and requesting keyboard focus
     * happen only when the event asks for them.
     */
    private fun onEventInput(event: Input) {
        model.addDraft(event.text)
        if (event.needResumeDraft) {
            model.resumeDraft()
        }
        if (event.needFocus) {
            model.keyboard = true
        }
    }

}
