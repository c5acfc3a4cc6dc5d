/*
 * Declares the chat stream service as read-only flows: the chat, its message list, one-off stream
 * events, the stream status and the output file tree, plus a settable text-to-speech hook, on top
 * of the StreamApi actions. The companion object is a do-nothing implementation that can be used
 * wherever a StreamService is needed but no real stream exists. Its flow getters build a new flow
 * on every read and never emit anything after the default. Its action methods ignore their
 * arguments and never call their callbacks.
 */
package com.garnolio.kimichat.chat.stream.service

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.stream.api.StreamApi
import com.garnolio.kimichat.chat.tts.ChatTtsService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface StreamService : StreamApi {

    val chat: StateFlow<Chat>

    val messages: StateFlow<List<MessageItem>>

    val streamEvent: SharedFlow<StreamEvent>

    val streamStatus: StateFlow<StreamStatus>

    var chatTtsService: ChatTtsService?

    val outputFiles: StateFlow<FileTreeNode?>

    /** No-op implementation: every flow is a fresh default and every action does nothing. */
    companion object : StreamService {
        // The custom getter runs on each access, so two reads give two separate flows, each
        // holding only an empty Chat().
        override val chat: StateFlow<Chat>
            get() = MutableStateFlow(Chat())

        override val messages: StateFlow<List<MessageItem>>
            get() = MutableStateFlow(listOf())

        override fun loadHistory(mode: LoadHistoryMode, callback: () -> Unit) {}

        // Has no replay and nothing ever emits into it, so a collector waits forever and receives
        // no events.
        override val streamEvent: SharedFlow<StreamEvent>
            get() = MutableSharedFlow()

        override val streamStatus: StateFlow<StreamStatus>
            get() = MutableStateFlow(StreamStatus.Idle)

        // The callback is never invoked here, so a caller waiting on it for a result will not
        // continue.
        override fun send(request: StreamRequest, callback: (Boolean) -> Unit) {}

        override fun cancel(callback: (Boolean) -> Unit) {}

        override fun vote(message: MessageItem, upvote: Boolean, callback: (Boolean) -> Unit) {}

        // Unlike the flows, this is a stored property, so a value assigned here is kept and seen
        // by every user of the companion.
        override var chatTtsService: ChatTtsService? = null

        override fun replyInteraction(interactionId: String, reply: InteractionReply) {}

        override fun checkContinue(requestUuid: String) {}

        override fun loadMore() {}

        override fun loadUpdates() {}

        override fun subscribeMessage(messageId: String, subscribe: Boolean) {}

        // Replay is never started here, so the callback is not invoked either.
        override fun showAllReplayMessages(callback: (Boolean) -> Unit) {}

        override fun startReplayStream() {}

        override fun cancelReplayStream() {}

        override val outputFiles: StateFlow<FileTreeNode?>
            get() = MutableStateFlow(null)

    }
}
