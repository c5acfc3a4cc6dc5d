package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.CallEventLister
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * Keeps the chat screen in step with a running call: a new round or a hang-up shows the call's
 * session (switching to it, or refreshing it when it is already open) and closes the drawer; a
 * hang-up after a call that started a new session also shows the evaluation prompt.
 */
internal class ChatCallEventListener(
    private val model: ChatModel,
    private val onChatEvent: (Event) -> Unit,
    private val drawerController: DrawerController,
) : CallEventLister {

    private fun refreshOrLoadHistorySession(sessionId: String) {
        // A different session is loaded from history. The session already open is only refreshed.
        if (model.currentSession.id != sessionId) {
            onChatEvent(ChatEvents.LoadHistorySession(Chat(sessionId)))
        } else {
            onChatEvent(ChatEvents.RefreshChatSession(false))
        }
        // The drawer closes in both branches.
        drawerController.closeDrawer()
    }

    override fun onNewChatRound(shareChatId: String) {
        refreshOrLoadHistorySession(shareChatId)
    }

    /**
     * [isConfirmed] is true when the call started a new session; [isKitchen] is true when a round
     * was added during the call (onNewChatRound has then already reloaded an existing session).
     */
    override fun onHangUp(chatId: String, duration: Long, isConfirmed: Boolean, isKitchen: Boolean) {
        // This is skipped only when a round was added and no new session started, because
        // onNewChatRound has then already reloaded that session.
        if (isConfirmed || !isKitchen) {
            refreshOrLoadHistorySession(chatId)
        }
        if (isConfirmed) {
            // The evaluation prompt follows the session switch above. It is shown only for a call
            // that started a new session.
            model.kimiCallState.showEvaluateAndAutoClose(chatId, duration)
        }
    }
}
