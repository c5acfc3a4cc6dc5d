/*
 * Maps each chat event type to the handler that acts on it, so events sent to this view model
 * reach one entry point per type. Most handlers only unpack the event's fields and pass them on; a
 * few events go straight to `model` with no extra logic. `onRegisterAllEvents` overrides the base
 * class hook that sets up these bindings, and each `register` call ties one event class to its
 * lambda.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest

@Suppress("VariableNaming", "FunctionNaming")
class ChatViewModel : ChatSubViewModel(),
    ChatScreenViewModelListener {
    // Binds every chat event type to the handler that processes it.
    override fun onRegisterAllEvents() {
        register<ChatEvents.Input> { onEventInput(it) }
        register<ChatEvents.ContinueMessage> {
            continueMessage(it.messageItem)
        }
        // Send uses the files currently held in `model.fileModel.uploadFiles`, while SendWithFile
        // below uses the files carried by the event itself; both reach the same
        // `sendInputMessage`.
        register<ChatEvents.Send> {
            sendInputMessage(it.text, it.sendBy, model.fileModel.uploadFiles, it.resultBlock)
        }
        register<ChatEvents.SendWithFile> {
            sendInputMessage(it.text, it.sendBy, it.uploadFiles, it.resultBlock)
        }
        register<ChatEvents.RetrySendMessage> { retrySendMessage(it.messageItem) }
        register<ChatEvents.CancelChat> { cancelChat() }
        // OpenChatSession passes `false` and the event's own result callback, whereas
        // LoadHistorySession passes `true` and an empty result block; both pass an empty trailing
        // lambda.
        register<ChatEvents.OpenChatSession> {
            loadHistorySession(it.item, false, it.resultBlock) {}
        }
        register<ChatEvents.LoadHistorySession> {
            loadHistorySession(it.item, true, {}) {}
        }
        register<ChatEvents.CreateNewChat> { createNewChat() }
        register<ChatEvents.RouteIn> { handleRouteIn(it.routeInInfo) }
        register<ChatEvents.RefreshChatSession> {
            refreshChatSession(it.showLoading)
        }
        register<ChatEvents.Copy> { onCopyMessage(it.messageItem, it.enterMethod) }
        // Scrolling needs no view-model logic, so the position goes directly to the model.
        register<ChatEvents.ScrollTo> { model.scrollTo(it.position) }
        register<ChatEvents.Like> { onMessageItemLike(it.messageItem) }
        register<ChatEvents.Dislike> { onMessageItemDislike(it.enterMethod, it.messageItem, it.resultBlock) }
        register<ChatEvents.LoadShowCaseContent> { loadShowCaseContent(it.case) }
        register<ChatEvents.ToggleInputMode> {
            toggleInputMode()
        }
        register<ChatEvents.RetryGenerateMessage> {
            retryGenerateMessage(it.messageItem)
        }
        register<ChatEvents.EditMessage> {
            editMessage(it.messageItem, it.enterMethod)
        }
        register<ChatEvents.ExitEditMessage> {
            exitEditMessage()
        }
        register<ChatEvents.SendEditMessage> {
            onSendEditMessage(it.messageItem, it.editPrompt)
        }
        // OpenSession wraps the item in a `NewChatSessionRequest` and goes through
        // `onNewChatSession`, a different path from OpenChatSession's `loadHistorySession`.
        register<ChatEvents.OpenSession> {
            onNewChatSession(NewChatSessionRequest(it.item))
        }
        // The event's `showToast` flag is forwarded, so the caller decides whether the model
        // change is announced.
        register<ChatEvents.ChangeChatModel> {
            model.onChatModelSelected(it.model, it.showToast)
        }
        register<ChatEvents.TopTabClick> {
            onTopTabClick(it.tabName)
        }
        register<ChatEvents.RecommendPromptClick> {
            onRecommendPromptClick(it.messageItem, it.item)
        }
        register<ChatEvents.ElemeMenuClick> {
            clickElemeMenu(
                it.clickUrl,
                it.isButtonClick,
                it.title,
                it.messageItem
            )
        }
        register<ChatEvents.ElemeOrderClick> {
            clickElemeOrder(it.clickUrl, it.messageItem)
        }

        // The three toggle events read no fields and forward straight to the model.
        register<ChatEvents.ToggleUseSearch> {
            model.onToggleUseSearch()
        }

        register<ChatEvents.ToggleUseThinking> {
            model.onToggleUseThinking()
        }

        register<ChatEvents.K2AutoToggleThinking> {
            model.onK2AutoToggleThinking()
        }

        register<ChatEvents.FinishSnippetSelect> {
            onFinishSnippetSelect(it.enterMethod, it.snippet)
        }

        register<ChatEvents.CheckSnippet> {
            onCheckSnippet(it.input)
        }

        // Unlike the other handlers, this one receives the whole event object rather than selected
        // fields.
        register<ChatEvents.ListenMembershipQuota> {
            onListenMembershipQuota(it)
        }
    }
}
