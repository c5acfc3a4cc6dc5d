/*
 * Sends each Event from a flow to the matching handler on a ChatViewModel. As a FlowCollector, it
 * is given to a flow's collect, which calls emit once for each value, in the order they arrive.
 * Most branches unpack the event's fields and pass them unchanged to a single view model method.
 * Two branches write directly to the view model's model state instead: scroll position and the
 * rendered-markdown store. All seven share-related events go as a group to ShareCenter, along with
 * the view model, its model, its viewModelScope and chatListShare.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps no state besides this view model reference, so every effect of an event comes from the
 * view model methods or model fields reached through it.
 */
internal class ChatViewModelHandleEventsCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Event> {
    /**
     * Branches are tested from top to bottom and only the first match runs. The ChatTaskEvent
     * branch at the end therefore sees only events that no earlier branch took. The when is used
     * as a statement, so an event that matches no branch is dropped without error.
     */
    override suspend fun emit(value: Event) {
        // A few branches build or fix arguments instead of only forwarding fields. For example,
        // CreateNewChat wraps its createNewToast in a new RouteInInfoBean that sets only that
        // field, and passes clearKimiPlushInfo beside it. PreviewImage always passes false as the
        // third and fourth arguments, whatever the event holds. EditPreviewImage passes a literal
        // string as its second argument. ScrollTo assigns the event's position to
        // model.scrollPosition.value and calls no method. MarkdownRendered stores content under
        // cacheKey in model.renderedMessages.
        when (value) {
            is ChatEvents.Input -> viewModel.onEventInput(value.text)

            is ChatEvents.Send -> viewModel.sendInputMessage(
                value.text,
                value.sendBy,
                value.resultBlock
            )

            is ChatEvents.RetrySendMessage -> viewModel.retrySendMessage(
                value.messageItem
            )

            is ChatEvents.CancelChat -> viewModel.cancelChat()
            is ChatEvents.LoadHistorySession -> viewModel.loadHistorySession(value.item)
            is ChatEvents.CreateNewChat -> viewModel.createNewChat(
                RouteInInfoBean(createNewToast = value.createNewToast),
                value.clearKimiPlushInfo,
            )

            is ChatEvents.RouteIn -> viewModel.handleRouteIn(value.routeInInfo)

            is ChatEvents.RouteToWelcome -> viewModel.handleRouteToWelcome(
                value.force,
                value.routeInInfo
            )

            is ChatEvents.RefreshChatSession -> viewModel.refreshChatSession(value.showLoading)
            is ChatEvents.ExtendSearchSource -> viewModel.extendSearchSource(
                value.visible,
                value.messageId
            )

            is ChatEvents.Copy -> viewModel.onCopy(
                value.enterMethod,
                value.keyPrefix,
                value.sectionCount,
                value.messageItem,
                value.needShowToast
            )

            is ChatEvents.ActionLog -> viewModel.onActionLog(
                value.action,
                value.messageItem
            )

            is ChatEvents.SendFileOpt -> viewModel.onSendFileEvent(
                value.opt,
                value.entrance
            )

            is ChatEvents.LeaveMessage -> {
                // No checks happen here: message and tradeId go unchanged to leaveMessage.
                viewModel.leaveMessage(value.message, value.tradeId)
            }

            is ChatEvents.ScrollTo -> viewModel.model.scrollPosition.value =
                value.position

            is ChatEvents.OpenKimiPlusSharePanel,
            is ChatEvents.OpenRewardSharePanel,
            is ChatEvents.OpenSharePanel,
            is ChatEvents.CloseSharePanel,
            is ChatEvents.ToggleMessageShareSelect,
            is ChatEvents.ToggleMessageShareSelectAll,
            is ChatEvents.ShareByType,
                -> ShareCenter.onShareEvent(
                viewModel,
                viewModel.model,
                viewModel.viewModelScope,
                viewModel.chatListShare,
                value
            )

            is ChatEvents.PreviewAttachment -> viewModel.previewAttachment(
                attachment = value.attachment,
                attachmentList = value.attachmentList,
                clickPosition = value.clickPosition,
                enterFrom = value.enterFrom,
                enterMethod = value.enterMethod,
            )


            is ChatEvents.Like -> viewModel.onMessageItemLike(
                value.messageItem,
                value.resultBlock
            )

            is ChatEvents.Dislike -> viewModel.onMessageItemDislike(
                value.enterMethod,
                value.messageItem,
                value.resultBlock
            )

            is ChatEvents.MarkdownRendered -> viewModel.model.renderedMessages.put(
                value.cacheKey,
                value.content
            )

            is ChatEvents.LoadShowCaseContent -> viewModel.loadShowCaseContent(
                value.showCase
            )

            is ChatEvents.TtsOpt -> viewModel.onTtsOpt(
                value.opt
            )

            is ChatEvents.ToggleAutoTts -> viewModel.toggleAutoTts()
            is ChatEvents.ToggleInputMode -> viewModel.toggleInputMode()
            is ChatEvents.VoiceInputOpt -> viewModel.onVoiceInputOpt(
                value.opt,
                value.onTextChange
            )

            is ChatEvents.RetryGenerateMessage -> viewModel.retryGenerateMessage(
                value.messageItem
            )

            is ChatEvents.EditMessage -> viewModel.editMessage(
                value.messageItem,
                value.enterMethod
            )

            is ChatEvents.SendEditMessage -> viewModel.onSendEditMessage(
                value.messageItem,
                value.editPrompt
            )

            is ChatEvents.RagReferenceOpt -> viewModel.onRagRefOpt(
                value.opt
            )

            is ChatEvents.GetFilesFromWechatMiniPro -> viewModel.onGetFilesFromWechatMiniPro(
                value
            )

            is ChatEvents.ChatMenuClick -> viewModel.onChatMenuClick(
                value
            )

            is ChatEvents.OpenKimiPlusDetail -> viewModel.openKimiPlusDetail(
                value.kimiPlus
            )

            is ChatEvents.LoadMoreKimiPlusHistory -> viewModel.loadMoreKimiPlusHistory()
            is ChatEvents.ToggleSubscribedKimiPlus -> viewModel.toggleSubscribedKimiPlus(
                value.kimiPlus
            )

            is ChatEvents.KimiPlusSelectOpt -> viewModel.onKimiPlusSelectOpt(
                value.opt
            )

            is ChatEvents.GenerateAiPpt -> viewModel.generateAiPpt()
            is ChatEvents.ChatCall -> viewModel.onChatCall(
                value.opt
            )

            is ChatEvents.PreviewImage -> viewModel.onPreviewImage(
                value.imageBundle,
                value.clickPosition,
                false,
                false,
                value.autoEditing
            )

            is ChatEvents.EditPreviewImage -> viewModel.onEditPreviewImage(
                value.imageBundle,
                "",
                value.enterFrom,
                value.enterMethod,
                value.isPick
            )

            is ChatEvents.AskKimi -> viewModel.onAskKimi(
                value.opt
            )

            is ChatEvents.ShareImage -> viewModel.onShareImage(
                value.mediaResult
            )

            is ChatTaskEvent -> viewModel.onChatTaskEvent(value)
        }
    }

}
