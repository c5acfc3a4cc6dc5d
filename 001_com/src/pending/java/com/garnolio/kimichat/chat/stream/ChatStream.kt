/*
 * Keeps the client-side state of one chat conversation: the current Chat, a message list kept
 * newest first, and the branch of that list currently shown. Plugin events enter through the
 * onEvent(service, event) override. Raw server responses go to onStream, which merges chat,
 * message, block, ref and notification payloads into the list. Send, cancel, vote, history and
 * error events change local statuses. Every list replacement goes through updateMessages, which
 * recomputes the branch, emits OnMessageUpdated and pushes the snapshot into serviceImpl. Send
 * timers run in serviceImpl.streamScope and are tracked per streamId in sendingJob.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse.EventCase
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.isUser
import com.garnolio.kimichat.chat.extensions.mergeBlock
import com.garnolio.kimichat.chat.extensions.mergeMessage
import com.garnolio.kimichat.chat.extensions.mergeRef
import com.garnolio.kimichat.chat.model.EnvData
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Works as a StreamPlugin: it receives events from serviceImpl and reports its own events back
 * through the onEvent property at the bottom of the class.
 */
class ChatStream(
    chat: Chat,
    val serviceImpl: StreamServiceImpl,
) : StreamPlugin {

    /**
     * Replaced whole by a CHAT response with a new id, by UpdateChatInfo, by CreateNewChat and by
     * a history result; a CHAT response with a name changes only the name.
     */
    var chat: Chat = chat

    /**
     * Index 0 holds the newest message. addMessage and updateMessage with updateList put entries
     * there, and DONE, BLOCK and INTERACTION handling read firstOrNull() as the latest message.
     */
    var messages: List<MessageItem> = emptyList()

    /**
     * Timer jobs from checkSendingStatus, keyed by streamId; a MessageSend.Result cancels and
     * removes the entry for its message.
     */
    val sendingJob = mutableEfficientMap<String, Job>()

    /**
     * The chain of messages from the newest back to the root, as computed by findLastTreeMessages
     * on every list update.
     */
    var currentTreeMessages: List<MessageItem> = emptyList()
        private set

    @Suppress("MemberVisibilityCanBePrivate")
    fun updateMessages(newMessages: List<MessageItem>) {
        // toMutableList stores a new list, so later changes to the caller's list do not reach this
        // state.
        this.messages = newMessages.toMutableList()
        onMessageUpdated()
    }

    /**
     * Update the message state by the given message
     */
    private fun updateMessage(
        target: MessageItem?,
        updateList: Boolean = false,
        canUpdate: (MessageItem) -> Boolean = { true },
        update: (MessageItem.Builder) -> Unit,
    ): Boolean {
        if (target == null) return false
        val messages = messages.toList()
        // A stored message matches if it is equal to the target, has the same streamId, or has the
        // same server id; the id comparison requires a non-empty id, so two unsent messages are
        // not matched by their empty ids.
        val old = messages.firstOrNull {
            it == target
                    || it.streamId == target.streamId
                    || it.data.id.isNotEmpty() && it.data.id == target.data.id
        } ?: return false
        // Lets a caller apply the update only when the stored copy is in an expected state; the
        // send timers use it so they advance only from ReadyToSend or Sending.
        if (!canUpdate(old)) return false
        val oldStatus = old.data.status
        val oldLocalStatus = old.localStatus
        val index = messages.indexOf(old)
        if (index == -1) return false
        // The update lambda edits a builder copied from the stored message, so the old item stays
        // unchanged for the status comparisons below.
        val new = old.newBuilder().also(update).build()
        // With updateList the updated message moves to the front; otherwise it keeps its position.
        // Example: updating C in [A, B, C] gives [C', A, B] with updateList and [A, B, C']
        // without.
        val newList = if (updateList) {
            listOf(new) + messages.filter { it != old }
        } else {
            messages.toMutableList().also { it[index] = new }
        }
        updateMessages(newList)
        if (new.data.status != oldStatus) {
            onEvent(StreamEvent.StreamOpt.MessageStatusChange(new, oldStatus))
            Log.d(TAG) { "Message status changed: ${new.data.id} from $oldStatus to ${new.data.status}" }
        }
        if (new.localStatus.type != oldLocalStatus.type) {
            onEvent(StreamEvent.StreamOpt.MessageLocalStatusChange(new, oldLocalStatus))
            Log.d(TAG) { "Message local status changed: ${new.data.id} from $oldLocalStatus to ${new.localStatus}" }
        }
        // True means a matching message passed canUpdate and was rewritten, even if the update
        // left its fields unchanged; the sending timer uses this to decide whether to keep
        // waiting.
        return true
    }

    /**
     * Only user and assistant messages are stored; any other role is dropped without an event.
     */
    private fun addMessage(message: MessageItem) {
        if (message.isUser() || message.isAssistant()) {
            if (message.isAssistant() && message.data.id.isEmpty()) {
                // ignore assistant message without id
                return
            }
            onEvent(StreamEvent.MessageStore.MessageAdded(message))
            // A null old status marks the message as newly added for listeners.
            onEvent(StreamEvent.StreamOpt.MessageStatusChange(message, null))
            // Drops any stored entry with the same streamId or the same non-empty id before
            // prepending, so adding again replaces an entry instead of duplicating it.
            val newList = messages.filter {
                it.streamId != message.streamId
                        && (it.data.id.isEmpty() || it.data.id != message.data.id)
            }
            updateMessages(listOf(message) + newList)
            Log.d(TAG) {
                "Message added: ${message.data.id}, streamId: ${message.streamId}," +
                        " role: ${message.data.role}," +
                        " status: ${message.data.status}," +
                        " localStatus: ${message.localStatus}"
            }
        }
    }

    /**
     * request can be null; when present, its message supplies the streamId used to find the local
     * copy of a user message.
     */
    fun onStream(request: StreamRequest?, response: ChatResponse) {
        val message = request?.message
        when (response.eventCase) {
            EventCase.EVENT_NOT_SET,
            EventCase.USAGE,
            EventCase.HEARTBEAT,
            EventCase.INTERACTION_ACK -> {
                //skip
            }

            EventCase.CHAT -> {
                // Only a non-blank id different from the current one swaps in the whole chat and
                // announces ChatReady; the name is merged separately, so a response with the same
                // id can still rename the chat.
                if (response.chat.id.isNotBlank() && chat.id != response.chat.id) {
                    chat = response.chat
                    onEvent(StreamEvent.StreamOpt.ChatReady(chat))
                }
                if (response.chat.name.isNotEmpty()) {
                    chat = chat.newBuilder().apply { name = response.chat.name }.build()
                }
                onMessageUpdated()
            }

            EventCase.MESSAGE -> {
                val serverMessage = response.message
                // Looks for the local copy in three steps: same non-empty server id; for user
                // messages, same streamId as the request's message; and as a last resort the first
                // user message still without an id, such as a placeholder from a failed send. An
                // assistant message with an unknown id finds nothing and is added.
                val oldMessage = messages.firstOrNull {
                    it.data.id.isNotEmpty() && it.data.id == serverMessage.id // update exists message
                } ?: if (serverMessage.isUser()) {                                // user message, find by streamId
                    messages.firstOrNull {
                        message?.streamId != null
                                && message.streamId.isNotEmpty()
                                && it.streamId == message.streamId
                    } ?: messages.firstOrNull {                                 // maybe empty message in case sending message question failed
                        it.isUser() && it.data.id.isEmpty()
                    }
                } else null

                if (oldMessage != null) {
                    Log.d("ChatStream2") { "update old Message, id=${oldMessage.data.id}, streamId=${oldMessage.streamId}" }
                    // User messages and generating messages move to the front, so the message
                    // being streamed stays at index 0, where BLOCK, REF and NOTIFICATION handling
                    // look for generating messages first.
                    updateMessage(
                        oldMessage,
                        // if the message is generating, update the order of the message
                        updateList = serverMessage.isUser() || serverMessage.status == MessageStatus.MESSAGE_STATUS_GENERATING,
                    ) { builder ->
                        builder.mergeMessage(response)
                        // The offset is kept so onLoadHistory can tell whether the local copy is
                        // further along than a server copy.
                        builder.eventOffset = response.eventOffset
                    }
                } else {
                    addMessage(
                        MessageItem(
                            data = serverMessage,
                            envData = EnvData(request),
                        )
                    )
                }
                // Reports the front message, which can differ from the one just merged when it was
                // updated in place.
                onEvent(StreamEvent.StreamOpt.MessageEvent(messages.firstOrNull()))
            }

            EventCase.BLOCK -> {
                var isNewBlock = false
                // Blocks go to the first generating message. If there is none, updateMessage
                // returns false, but the events below still fire with the front message.
                val oldMessage = messages.firstOrNull { it.data.status == MessageStatus.MESSAGE_STATUS_GENERATING }
                updateMessage(oldMessage) { builder ->
                    val blocks = builder.data.blocks.size
                    builder.mergeBlock(response.op, serverBlock = response.block)
                    builder.eventOffset = response.eventOffset
                    // A merge that grows the block list counts as a new block. Example: 2 blocks
                    // before and 3 after sends NewBlock with the third block.
                    if (builder.data.blocks.size > blocks) isNewBlock = true
                }
                val message = messages.firstOrNull()
                if (response.block.hasError) {
                    onEvent(StreamEvent.StreamOpt.BlockError(message, response.block.error))
                }
                if (isNewBlock) {
                    onEvent(StreamEvent.StreamOpt.NewBlock(message, message?.data?.blocks?.lastOrNull()))
                }
                onEvent(StreamEvent.StreamOpt.BlockEvent(message, response.block))
            }

            EventCase.REF -> {
                // References attach to the first generating message, and nothing changes when none
                // is generating.
                val oldMessage = messages.firstOrNull { it.data.status == MessageStatus.MESSAGE_STATUS_GENERATING }
                updateMessage(oldMessage) { builder ->
                    builder.mergeRef(response.ref)
                    builder.eventOffset = response.eventOffset
                }
            }

            EventCase.NOTIFICATION -> {
                val oldMessage = messages.firstOrNull { it.data.status == MessageStatus.MESSAGE_STATUS_GENERATING }
                // The notification is added to the envData of the builder for the first generating
                // message.
                updateMessage(oldMessage) {
                    it.envData.notificationList.add(response.notification)
                }
            }

            EventCase.DONE -> {
                // DONE leaves the list as it is and republishes the current state after the done
                // event.
                onEvent(StreamEvent.StreamOpt.DoneEvent(messages.firstOrNull()))
                onMessageUpdated()
            }

            EventCase.TTS -> {
                // Since the list is newest first, this picks the newest assistant message; with no
                // assistant message the speech event is not sent.
                val lastAssistantMessage = messages.firstOrNull { it.isAssistant() }
                if (lastAssistantMessage != null) {
                    onEvent(StreamEvent.StreamOpt.MessageSpeech(lastAssistantMessage, response.tts))
                }
            }

            EventCase.INTERACTION -> {
                // Takes the front message whatever its role.
                val lastAssistantMessage = messages.firstOrNull()
                onEvent(StreamEvent.StreamOpt.InteractionEvent(lastAssistantMessage, response.interaction))
            }
        }
    }

    private fun onMessageUpdated() {
        // The branch is recomputed before notifying, so the event and serviceImpl receive the same
        // chat, list and branch.
        currentTreeMessages = findLastTreeMessages()
        onEvent(StreamEvent.MessageStore.OnMessageUpdated(chat, messages, currentTreeMessages))
        serviceImpl.updateMessages(chat, messages, currentTreeMessages)
    }

    /**
     * Find the last messages tree in the conversation if exists multi branch
     * This method will traverse the entire message tree from the first message
     */
    private fun findLastTreeMessages(): List<MessageItem> {
        // Walks from the newest message toward older ones by following parentId links. Example:
        // [C(parent B), X(parent A), B(parent A), A(root)] yields [C, B, A]; X is skipped because
        // its id is not C's parent.
        val sourceList = messages.toList()
        if (sourceList.isEmpty()) {
            return emptyList()
        }
        val originSize = currentTreeMessages.size
        var current = sourceList.first()
        val result = mutableListOf(current)
        for (i in 1 until sourceList.size) {
            val message = sourceList[i]
            // A failed unsent user message has no id to link by, so it joins the chain directly
            // and becomes the message whose parent is searched next.
            if (message.isUser() && message.data.id.isEmpty() && message.isSendFailed()) {
                // focus on the failed user message
                result.add(message)
                current = message
                continue
            }
            if (message.data.id == current.data.parentId) {
                // the message is the parent of the current one
                result.add(message)
                current = message
            } else {
                // A message that is not the parent is skipped as another branch, and the walk
                // stops once the current message has no parent.
                if (current.data.parentId.isEmpty()) break
            }
        }
        // A shorter branch than before is only logged; the new result is still returned.
        if (result.size < originSize) {
            Log.e(TAG) { "Tree messages size decreased from $originSize to ${result.size}, something might be wrong!" }
        }
        return result
    }

    override fun onEvent(service: StreamServiceImpl, event: StreamEvent) {
        // Event types not listed here are ignored by this plugin.
        when (event) {
            is StreamEvent.CancelStream -> onCancelStream(event)
            is StreamEvent.LoadHistory -> onLoadHistory(event)
            is StreamEvent.MessageSend -> onMessageSend(event)
            is StreamEvent.VoteMessage -> onVoteMessage(event)
            is StreamEvent.UpdateChatInfo -> {
                chat = event.chat
                onMessageUpdated()
            }

            is StreamEvent.CreateNewChat -> {
                chat = event.chat
                // Unlike the CHAT response, creating a chat always announces ChatReady, even if
                // the id is unchanged.
                onEvent(StreamEvent.StreamOpt.ChatReady(chat))
                onMessageUpdated()
            }

            is StreamEvent.StreamOpt.RawEvent -> {
                onStream(event.sendRequest, event.response)
            }

            is StreamEvent.StreamOpt.Error -> {
                onStreamError(event)
            }

            else -> {
                //skip
            }
        }
    }

    private fun onCancelStream(event: StreamEvent.CancelStream) {
        when (event) {
            is StreamEvent.CancelStream.Start -> {
                // Start only marks the message Cancelling; Result also sets the server status to
                // cancelled, so listeners get both a status change and a local status change.
                updateMessage(event.message) { builder ->
                    builder.localStatus.type = MessageLocalStatusType.Cancelling
                    builder.localStatus.errorDetail = null
                }
            }

            is StreamEvent.CancelStream.Result -> {
                updateMessage(event.message) { builder ->
                    builder.localStatus.type = MessageLocalStatusType.Cancelled
                    builder.localStatus.errorDetail = null
                    builder.data.set_status(MessageStatus.MESSAGE_STATUS_CANCELLED)
                }
            }
        }
    }

    private fun onMessageSend(event: StreamEvent.MessageSend) {
        when (event) {
            is StreamEvent.MessageSend.Start -> {
                when (event.request.action) {
                    is StreamRequest.SendAction.Send,
                    is StreamRequest.SendAction.Case,
                    is StreamRequest.SendAction.Edit,
                    is StreamRequest.SendAction.Retry -> {
                        // The stored copy carries the request in envData; the timer gets the
                        // message as given, which still matches the stored copy by streamId.
                        event.sendingMessage?.let { message ->
                            val newMessage = message.newBuilder()
                                .apply { this.envData.request = event.request }
                                .build()
                            addMessage(newMessage)
                            checkSendingStatus(message)
                        }
                    }

                    else -> {}
                }
            }

            is StreamEvent.MessageSend.Result -> {
                // Cancelling the timer first keeps it from turning the result into Sending or
                // SendTimeout later. A true result clears the local status to Unspecified, and a
                // false one sets SendFailed.
                sendingJob[event.sendingMessage?.streamId]?.let {
                    it.cancel()
                    sendingJob.remove(event.sendingMessage?.streamId)
                }
                updateMessage(event.sendingMessage) { builder ->
                    builder.localStatus.type =
                        if (event.result) MessageLocalStatusType.Unspecified else MessageLocalStatusType.SendFailed
                    builder.localStatus.errorDetail = null
                }
            }
        }
    }

    private fun checkSendingStatus(sendingMessage: MessageItem) {
        // Timeline: at 500 ms a message still ReadyToSend becomes Sending; if it had already left
        // ReadyToSend, the job ends there. After another 15000 ms, 15.5 s after the send, a
        // message still Sending becomes SendTimeout.
        sendingJob[sendingMessage.streamId] = serviceImpl.streamScope.launch {
            delay(500)
            val success = updateMessage(sendingMessage, canUpdate = { it.localStatus.type == MessageLocalStatusType.ReadyToSend }) { builder ->
                builder.localStatus.type = MessageLocalStatusType.Sending
                builder.localStatus.errorDetail = null
            }
            if (!success) return@launch
            delay(15000)
            updateMessage(sendingMessage, canUpdate = { it.localStatus.type == MessageLocalStatusType.Sending }) { builder ->
                builder.localStatus.type = MessageLocalStatusType.SendTimeout
                builder.localStatus.errorDetail = null
            }
        }
    }

    private fun onVoteMessage(event: StreamEvent.VoteMessage) {
        when (event) {
            is StreamEvent.VoteMessage.Result -> {
                if (event.result) {
                    // Votes are applied only when the result is successful and act as a toggle.
                    // Example: thumbs-up on a message already voted up clears the vote, and on any
                    // other message sets VOTE_UP; thumbs-down works the same way. The current vote
                    // is read from the event's message, not from the stored copy.
                    val vote = if (event.thumbUp) {
                        if (event.message.isVoteUp()) ChatMessage.Vote.VOTE_UNSPECIFIED else ChatMessage.Vote.VOTE_UP
                    } else {
                        if (event.message.isVoteDown()) ChatMessage.Vote.VOTE_UNSPECIFIED else ChatMessage.Vote.VOTE_DOWN
                    }
                    updateMessage(event.message) { builder ->
                        builder.data.set_vote(vote)
                    }
                }
            }

            else -> {}
        }
    }

    private fun onLoadHistory(event: StreamEvent.LoadHistory) {
        when (event) {
            is StreamEvent.LoadHistory.Start -> {

            }

            is StreamEvent.LoadHistory.Result -> {
                // The chat is replaced and published before the message list is handled.
                event.chat?.let { chat ->
                    this.chat = chat
                    onMessageUpdated()
                }
                // The first history item is the server's newest message. A null or empty list
                // leaves local messages as they are.
                event.list?.firstOrNull()?.let { serverLastMessage ->
                    val myLastMessage = messages.firstOrNull { it.data.id == serverLastMessage.data.id }
                    // The local copy is kept when the server's newest message is still generating
                    // and the local copy looks further along: the server has no blocks, has fewer
                    // blocks, has offset 0, or has a smaller offset. Example: local offset 40
                    // against server offset 30 keeps the local copy.
                    if (serverLastMessage.isGenerating()
                        && myLastMessage != null
                        && (serverLastMessage.data.blocks.isEmpty() || (myLastMessage.data.blocks.size > serverLastMessage.data.blocks.size)
                                || serverLastMessage.eventOffset == 0
                                || myLastMessage.eventOffset > serverLastMessage.eventOffset)
                    ) {
                        // 不会轻易覆盖客户端已存在的消息，这样不会丢失客户端数据特征
                        val newList = event.list!!.map { oldMessage ->
                            if (oldMessage.data.id == myLastMessage.data.id) myLastMessage
                            else oldMessage
                        }
                        updateMessages(newList)
                        return
                    }
                    // In every other case the server list replaces the local list entirely.
                    updateMessages(event.list!!)
                }
            }
        }
    }

    private fun onStreamError(error: StreamEvent.StreamOpt.Error) {
        // Only errors tied to a message being sent change state; other stream errors are left to
        // other listeners.
        if (error.sendingMessage == null) return
        updateMessage(
            error.sendingMessage,
            canUpdate = {
                it.isUser() && !it.isComplete() // 用户消息，未完成时可发送
            },
        ) { builder ->
            builder.localStatus.type =
                MessageLocalStatusType.SendFailed
            // The failure is recorded only on a stored user message that is not yet complete,
            // together with the server's error detail.
            builder.localStatus.errorDetail = error.errorDetail
        }
    }

    /**
     * Events produced here go to serviceImpl.onEvent; the one-argument calls above use this
     * property, not the two-argument override.
     */
    val onEvent: (StreamEvent) -> Unit = serviceImpl::onEvent

    companion object {
        private const val TAG = "ChatStream"
    }
}
