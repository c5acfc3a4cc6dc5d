/*
 * Routes chat screen events to their handlers and keeps one stream service per chat session id,
 * creating each lazily on first use. handleEvents dispatches every event class listed by
 * supportEventList to a handler or model call, and several send variants funnel into
 * sendInputMessage. currentStreamService resolves the service for model.currentSession on each
 * read, so switching sessions switches services. onCleared closes every cached service and empties
 * the map.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.stream.KimiChatStreamService
import com.garnolio.kimichat.chat.stream.KimiStreamManager
import com.garnolio.kimichat.chat.stream.StreamListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.reflect.KClass

@Immutable
class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {
    /**
     * Keyed by chat session id. Nothing removes entries before onCleared, so services for sessions
     * the user has left stay open until then.
     */
    private val streamServiceMap: MutableMap<String, KimiChatStreamService> = mutableMapOf()

    /**
     * lateinit: reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var visible: KimiMutableState<Boolean>

    /**
     * Only read when a new stream service is created, so it must be assigned before the first read
     * of currentStreamService for a session with no cached service, or that read throws.
     */
    private lateinit var steamListener: StreamListener

    // One stream service per chat session, created on first use.
    private fun getCurrentService(): KimiChatStreamService {
        // The id is taken at call time, so if model.currentSession changes between two calls, the
        // second call returns a different service.
        val chatSessionId = model.currentSession.id
        // Hit: the cached service gets its Kimi plus id refreshed from model.defaultKimiPlusId
        // before being returned. Miss: a new service is built with model.defaultKimiPlusInfo.id
        // and stored. Example: the first read for session "a" creates and caches a service; a
        // second read for "a" finds it and only updates its id.
        return streamServiceMap[chatSessionId]?.also { streamService ->
            streamService.updateKimiPlusId(model.defaultKimiPlusId)
        }
            ?: KimiStreamManager.makeStreamService(
                kimiViewModelScope,
                model.currentSession,
                model.defaultKimiPlusInfo.id,
                steamListener
            ).also { streamService ->
                streamServiceMap[chatSessionId] = streamService
            }
    }

    /**
     * There is no backing field, so every read goes through getCurrentService and can create and
     * cache a service as a side effect.
     */
    val currentStreamService: KimiChatStreamService
        get() = getCurrentService()

    /**
     * If the current session has no service yet, this creates one just to ask whether it is idle.
     */
    fun isCurrentStreamIdle(): Boolean {
        return currentStreamService.isIdle()
    }

    /**
     * Each class listed here has a branch in handleEvents. That when has no else branch, so a type
     * added here without a matching branch is silently ignored.
     */
    override fun supportEventList(): List<KClass<out Event>> {
        return listOf(
            ChatEvents.Input::class,
            ChatEvents.Send::class,
            ChatEvents.SendWithFile::class,
            ChatEvents.RetrySendMessage::class,
            ChatEvents.CancelChat::class,
            ChatEvents.OpenChatSession::class,
            ChatEvents.LoadHistorySession::class,
            ChatEvents.CreateNewChat::class,
            ChatEvents.RouteIn::class,
            ChatEvents.RefreshChatSession::class,
            ChatEvents.ExtendSearchSource::class,
            ChatEvents.ClickSearchTarget::class,
            ChatEvents.Copy::class,
            ChatEvents.ActionLog::class,
            ChatEvents.ScrollTo::class,
            ChatEvents.Like::class,
            ChatEvents.Dislike::class,
            ChatEvents.MarkdownRendered::class,
            ChatEvents.LoadShowCaseContent::class,
            ChatEvents.ToggleInputMode::class,
            ChatEvents.RetryGenerateMessage::class,
            ChatEvents.EditMessage::class,
            ChatEvents.ExitEditMessage::class,
            ChatEvents.SendEditMessage::class,
            ChatEvents.ToggleChatModel::class,
            ChatEvents.ChangeChatModel::class,
            ChatEvents.OpenSession::class,
            ChatEvents.TopTabClick::class,
            ChatEvents.SkipThinking::class,
            ChatEvents.RecommendPromptClick::class,
            ChatEvents.RecommendPromptEvent::class,
            ChatEvents.ToggleUseSearch::class,
            ChatEvents.ToggleUseThinking::class,
            ChatEvents.FinishSnippetSelect::class,
            ChatEvents.CheckSnippet::class,
            ChatEvents.ElemeMenuClick::class,
            ChatEvents.ElemeOrderClick::class,
        )
    }

    override suspend fun handleEvents(event: Event) {
        // Send and RecommendPromptEvent attach model.fileModel.uploadFiles, while SendWithFile
        // uses the files carried by the event. Only Send forwards a promptId; the other two pass
        // null. Only RecommendPromptEvent passes completionOptions. OpenChatSession calls
        // loadHistorySession with false and the event's resultBlock, whereas LoadHistorySession
        // converts the item and relies on the defaults. MarkdownRendered caches content in
        // model.renderedMessages under cacheKey.
        when (event) {
            is ChatEvents.Input -> onEventInput(event)
            is ChatEvents.Send -> sendInputMessage(
                event.text,
                event.promptId,
                event.sendBy,
                model.fileModel.uploadFiles,
                event.resultBlock
            )

            is ChatEvents.RecommendPromptEvent -> sendInputMessage(
                event.prompt.text,
                null,
                event.sendBy,
                model.fileModel.uploadFiles,
                event.resultBlock,
                event.prompt.completionOptions,
            )

            is ChatEvents.SendWithFile -> sendInputMessage(
                event.text,
                null,
                event.sendBy,
                event.uploadFiles,
                event.resultBlock
            )

            is ChatEvents.RetrySendMessage -> retrySendMessage(event.messageItem)
            is ChatEvents.CancelChat -> cancelChat()
            is ChatEvents.OpenChatSession -> loadHistorySession(event.item, false, event.resultBlock)
            is ChatEvents.LoadHistorySession -> loadHistorySession(event.item.toChatSession())
            is ChatEvents.CreateNewChat -> createNewChat()
            is ChatEvents.RouteIn -> handleRouteIn(event.routeInInfo)
            is ChatEvents.RefreshChatSession -> refreshChatSession(event.showLoading)
            is ChatEvents.ExtendSearchSource -> extendSearchSource(event.visible, event.messageId)
            is ChatEvents.ClickSearchTarget -> clickSearchTarget(
                event.messageItem,
                event.target,
                event.searchPlusList
            )

            is ChatEvents.Copy -> getAppService().onCopy(
                event.enterMethod,
                event.keyPrefix,
                event.messageItem,
                event.needShowToast
            )

            is ChatEvents.ActionLog -> onActionLog(event.action, event.messageItem)
            is ChatEvents.ScrollTo -> model.scrollTo(event.position)
            is ChatEvents.Like -> onMessageItemLike(event.messageItem)
            is ChatEvents.Dislike -> onMessageItemDislike(
                event.enterMethod,
                event.messageItem,
                event.resultBlock
            )

            is ChatEvents.MarkdownRendered -> model.renderedMessages.put(
                event.cacheKey,
                event.content
            )

            is ChatEvents.LoadShowCaseContent -> loadShowCaseContent(event.showCase)
            is ChatEvents.ToggleInputMode -> toggleInputMode()
            is ChatEvents.EditMessage -> editMessage(event.messageItem, event.enterMethod)
            is ChatEvents.ExitEditMessage -> exitEditMessage()
            is ChatEvents.SendEditMessage -> onSendEditMessage(event.messageItem, event.editPrompt)
            is ChatEvents.ToggleChatModel -> model.onToggleChatModel()
            is ChatEvents.RetryGenerateMessage -> retryGenerateMessage(event.messageItem)
            is ChatEvents.ChangeChatModel -> model.onChatModelSelected(event.chatModel)
            is ChatEvents.OpenSession -> onNewChatSession(NewChatSessionRequest(event.item.toChatSession()))
            is ChatEvents.TopTabClick -> onTopTabClick(event.tabName)
            is ChatEvents.SkipThinking -> skipThinking(event.messageItem)
            is ChatEvents.RecommendPromptClick -> onRecommendPromptClick(event.messageItem, event.item)
            is ChatEvents.ElemeMenuClick -> clickElemeMenu(event.clickUrl, event.isButtonClick, event.title, event.messageItem)
            is ChatEvents.ElemeOrderClick -> clickElemeOrder(event.clickUrl, event.messageItem)
            is ChatEvents.ToggleUseSearch -> model.onToggleUseSearch()
            is ChatEvents.ToggleUseThinking -> model.onToggleUseThinking()
            is ChatEvents.FinishSnippetSelect -> onFinishSnippetSelect(event.enterMethod, event.snippet)
            is ChatEvents.CheckSnippet -> onCheckSnippet(event.input)
        }
    }

    /**
     * Runs the base cleanup first, then releases this class's own stream services.
     */
    override fun onCleared() {
        super.onCleared()
        // Each cached service is closed, one per session that was opened while this view model
        // lived.
        streamServiceMap.values.forEach { streamService ->
            streamService.close()
        }
        // Clearing after closing drops the references to closed services. A later read of
        // currentStreamService would build a fresh service instead of returning a closed one.
        streamServiceMap.clear()
    }
}
