/*
 * Recreates a chat from the moment the current session came from, and opens it through an
 * OpenChatSession event. After opening, the callback may launch a message-list rebuild on the
 * given scope. A response without data shows a toast instead.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.RpcResponse
import com.garnolio.kimichat.community.logic.recreateChat
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.rechat_failed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun recreateChatAndOpen(
    model: ChatModel,
    onChatEvent: (e: Event) -> Unit,
    scope: CoroutineScope
) {
    // The feed sent holds only the moment id, used as both the feed id and the moment id.
    val feed = Feed(
        feedId = model.currentSession.source.momentId,
        _moment = Moment(id = model.currentSession.source.momentId)
    )
    // lastChatId passes the current session id along with the feed.
    val res: RpcResponse<CommunityChat> = recreateChat(
        feed = feed,
        lastChatId = model.currentSession.id
    )
    if (res.data != null) {
        val chat = res.data as CommunityChat
        onChatEvent(
            ChatEvents.OpenChatSession(
                item = chat.rawChat,
                resultBlock = {
                    onOpenChatResult(model, scope, it)
                }
            )
        )
    } else {
        // Shows the response message, falling back to the rechat_failed string when the message is
        // null.
        showToast(
            res.message ?: getStringResource(
                Res.string.rechat_failed
            )
        )
    }
}

/**
 * Ignores the open result flag; the rebuild launches only when showCommunityHomeCases is true for
 * the model.
 */
private fun onOpenChatResult(model: ChatModel,scope:CoroutineScope, it: Boolean) {
    if (model.showCommunityHomeCases()) {
        scope.launch { loadCommunityHome(model) }
    }
}

/**
 * Rebuilds the message list from its user and assistant messages, so an empty chat puts the
 * community home-case item first again.
 */
private fun loadCommunityHome(model: ChatModel) {
    model.updateMessages(model.chatMessages.list.filter { it.isUser() || it.isAssistant() })
}
