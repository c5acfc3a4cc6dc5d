/*
 * Routes every chat screen event to its handler: on registration each event type is bound to a
 * lambda that reads the event's fields and calls a method from the base class or listener, the
 * model, or the stream service. The delegate built from this view model lets a handler dispatch
 * another event, as SelectModel does with CreateNewChat. Some handlers set the chat enter method
 * on ChatContext.Current before acting, and PrepareKimiClaw opens a session before loading its
 * whole history.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.handleMarkdownLinkClick
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.*
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.ToolDetailState
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.route.KimiRouter

class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {
    /**
     * Built with this view model as its listener; SelectModel uses it to dispatch CreateNewChat
     * back into the event handling.
     */
    val delegate = ChatScreenViewModelDelegate(this)

    override fun onRegisterAllEvents() {
        register<Input> {
            onEventInput(it)
        }
        register<ContinueMessage> {
            continueMessage(it.messageItem)
        }
        // Send attaches whatever files are currently held in model.fileModel.uploadFiles, whereas
        // SendWithFile below attaches only the files carried on the event itself.
        register<Send> {
            sendInputMessage(it.text, it.sendBy, model.fileModel.uploadFiles, it.resultBlock)
        }
        register<SendWithFile> {
            sendInputMessage(
                it.text,
                it.sendBy,
                it.uploadFiles,
                it.resultBlock
            )
        }
        register<RetrySendMessage> {
            retrySendMessage(it.messageItem)
        }
        register<CancelChat> {
            cancelChat()
        }

        // OpenChatSession passes false and the caller's resultBlock, while LoadHistorySession
        // passes true with empty callbacks; both use the same loader.
        register<OpenChatSession> {open->
            loadHistorySession(open.item, false,open.resultBlock,{})
        }

        register<LoadHistorySession> {
            // The enter method is set to HISTORY before the history load starts.
            ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.HISTORY)
            loadHistorySession(it.item, true, {}) {}
        }

        register<CreateNewChat> {
            createNewChat(
                it.kimiPlusId,
                it.showToast,
                it.clearInput,
                it.clearTask,
                clearUploadStatus=it.clearUploadStatus
            )
        }
        register<RefreshChatSession> {
            refreshChatSession(it.showLoading)
        }

        register<Copy> {
            copyHandler()
        }

        register<ScrollTo> {
            model.scrollTo(it.position)
        }

        register<Like> {
            onMessageItemLike(it.messageItem)
        }
        register<Dislike> {
            onMessageItemDislike(it.enterMethod, it.messageItem, it.resultBlock)
        }

        register<LoadShowCaseContent> {
            loadShowCaseContent(it.case)
        }

        register<ToggleInputMode> {
            toggleInputMode()
        }

        register<RetryGenerateMessage> {
            retryGenerateMessage(it.messageItem)
        }

        register<EditMessage> {
            editMessage(it.messageItem, it.enterMethod)
        }
        register<ExitEditMessage> {
            exitEditMessage()
        }

        register<SendEditMessage> {
            onSendEditMessage(it.messageItem, it.editPrompt)
        }

        register<OpenSession> {
            onNewChatSession(NewChatSessionRequest(chat = it.item))
        }

        register<SelectModel> { selectModel ->
            val chatModelItem = selectModel.model
            // This check runs before onChatModelSelected at the end of the handler, so it is made
            // against the model state as it stood before the new model is applied.
            val needCreateNewSession = model.needCreateNewSession(chatModelItem)
            if (needCreateNewSession) {
                ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.CHANGE_MODEL)
                // The new chat keeps the upload status and shows no toast; it is dispatched
                // through the delegate rather than by calling createNewChat directly.
                delegate.handleDelegateEvents(
                    CreateNewChat(clearUploadStatus = false, showToast = false)
                )
            }
            // Routing happens only for a model with a kimiPlusId, carrying its agent mode too;
            // with an empty id no route is handled, but the model is still selected below.
            if (chatModelItem.kimiPlusId.isNotEmpty()) {
                handleRouteInfo(
                    ChatRouteInfo(
                        kimiPlusId = chatModelItem.kimiPlusId,
                        agentMode = chatModelItem.agentMode,
                    )
                )
            }
            model.onChatModelSelected(chatModelItem)
        }

        register<TopTabClick> {
            onTopTabClick(it.tabName)
        }

        register<RecommendPromptClick> {
            onRecommendPromptClick(it.messageItem, it.item)
        }

        register<ElemeMenuClick> {
            clickElemeMenu(it.clickUrl, it.isButtonClick, it.title, it.messageItem)
        }

        register<ElemeOrderClick> {
            clickElemeOrder(it.clickUrl, it.messageItem)
        }

        register<ToggleUseSearch> {
            model.onToggleUseSearch()
        }

        register<SelectAgentMode> {
            model.selectAgentMode(it.agentMode.type)
        }

        register<FinishSnippetSelect> {
            onFinishSnippetSelect(it.enterMethod, it.snippet)
        }
        register<CheckSnippet> {
            onCheckSnippet(it.input)
        }
        register<ListenMembershipQuota> {
            onListenMembershipQuota(it)
        }

        register<MessageLoadMore> {
            streamService.loadMore()
        }

        register<EnterNormalToolDetail> {
            // A missing message, data or block turns into an empty id, so the tool detail state is
            // replaced only when both ids are present and otherwise left as it was.
            val messageId = it.message?.data?.id ?: ""
            val blockId = it.block?.id ?: ""
            if (messageId.isNotEmpty() && blockId.isNotEmpty()) {
                model.toolDetailState = ToolDetailState(
                    messageId = messageId,
                    blockId = blockId,
                )
            }
        }
        register<ChatSnippet> {
            model.snippetState.visible = true
            ChatTracker.morePanelCommonPhraseClick()
        }

        register<DeepLinkEvent> {
            // The deep link is converted to route info and handled the same way as a selected
            // model's route.
            val routeInfo = KimiRouter.toChatRouteInfo(it.deepLink)
            handleRouteInfo(routeInfo)
        }
        register<ShowFeatureInfoDialog> {
            showFeatureInfoDialog(it.feature)
        }

        register<MarkdownLinkClick> {
            handleMarkdownLinkClick(model, it.messageId, it.url, it.fallback)
        }

        register<OnInputInterceptorTypeConfirm> {
            onInputInterceptorTypeConfirm(it.type)
        }

        // A session is opened on a Chat built from the bot's default chat id, with the bot
        // attached to the request.
        register<KimiClawEvents.PrepareKimiClaw> { event ->
            onNewChatSession(
                NewChatSessionRequest(
                    chat = Chat(event.bot.defaultChatId),
                    kimiClaw = event.bot
                )
            )
            // Loads the full history only after the new session request above has been handled.
            streamService.loadHistory(LoadHistoryMode.All)
        }
    }
}
