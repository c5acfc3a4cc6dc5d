/*
 * Keeps one chat's message list in step with a server stream and with local send, cancel, vote and
 * history events, and reports every change back to the stream service. The list is kept newest
 * first: new items are put at index 0, and most lookups take the first match. Edits go through
 * updateMessage or addMessage, then updateMessages, then onMessageUpdated. That path rebuilds the
 * filtered tree view, pushes it to serviceImpl and raises MessageStore and status events through
 * the onEvent property. Each send also starts a job in sendingJob that moves the message through
 * Sending to SendTimeout unless a send result cancels it first.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.filterUiMessages
import com.garnolio.kimichat.chat.extensions.isUser
import com.garnolio.kimichat.chat.extensions.mergeBlock
import com.garnolio.kimichat.chat.extensions.mergeMessage
import com.garnolio.kimichat.chat.extensions.mergeRef
import com.garnolio.kimichat.chat.model.EnvData
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.chat.stream.api.MessageMergeStrategy
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Two things named onEvent are at work here. The onEvent(service, event) override takes events in
 * from the service. The one-argument onEvent(...) calls made inside the class invoke the onEvent
 * property, which sends events back out to serviceImpl.
 */
class ChatStream(
    chat: Chat,
    val serviceImpl: StreamServiceImpl,
) : StreamPlugin {

    /**
     * Can be swapped at any time by a CHAT response, UpdateChatInfo, CreateNewChat, UpdateKimiPlus
     * or a loaded history, so code should read it fresh and not keep a copy.
     */
    var chat: Chat = chat

    /**
     * Newest first. Index 0 is taken as the current message by the MESSAGE, BLOCK, NOTIFICATION,
     * DONE and INTERACTION events.
     */
    var messages: List<MessageItem> = emptyList()

    /**
     * The view of messages after filterUiMessages with the service's messageFilterType. It is
     * rebuilt only in onMessageUpdated.
     */
    var currentTreeMessages: List<MessageItem> = emptyList()
        get() = field
        private set

    /**
     * Maps a message's streamId to its send-status timer job. An entry is replaced when the same
     * streamId is sent again, and removed when a MessageSend.Result cancels it.
     */
    val sendingJob: MutableMap<String, Job> = mutableEfficientMap<String, Job>()

    val onEvent: (StreamEvent) -> Unit = serviceImpl::onEvent

    /**
     * Stores a mutable copy of the list, so a list the caller changes later does not reach this
     * state. Then it notifies listeners through onMessageUpdated.
     */
    fun updateMessages(list: List<MessageItem>) {
        messages = list.toMutableList()
        onMessageUpdated()
    }

    /**
     * Returns true only when a matching item passed the filter and was replaced. A null item, no
     * match, or a filter that says no leaves the list alone and returns false.
     */
    @Suppress("SameParameterValue")
    private fun updateMessage(
        item: MessageItem? = null,
        moveToFirst: Boolean = false,
        filter: (MessageItem) -> Boolean = { true },
        block: MessageItem.Builder.() -> Unit,
    ): Boolean {
        if (item == null) {
            return false
        }
        val list = messages.toList()
        // A stored item matches the argument by equality, by the same streamId, or by the same
        // non-empty server id. The id check lets a copy that is older than the stored one still
        // find it.
        val index: MessageItem? = list.find {
            it == item || it.streamId == item.streamId || (it.data.id.isNotEmpty() && it.data.id == item.data.id)
        }

        if (index == null || !filter(index)) {
            return false
        }

        // The old statuses are taken before the rebuild so the change events below can report what
        // they were.
        val oldStatus = index.data.status
        val oldLocalStatus = index.localStatus
        val oldIndexInList = list.indexOf(index)

        if (oldIndexInList == -1) {
            return false
        }

        // The builder starts from the stored item, not from the argument. The block therefore
        // edits the latest stored state.
        val newItem = index.newBuilder().apply(block).build()

        // With moveToFirst the updated item becomes the head. Otherwise it stays at its old index.
        val newList = if (moveToFirst) {
            listOf(newItem) + (list.filterNot { it == index })
        } else {
            list.toMutableList().apply { this[oldIndexInList] = newItem }
        }

        // The list is committed before any status event fires, so listeners already see the new
        // list.
        updateMessages(newList)

        // The data status and the local status type are compared on their own, so one update can
        // raise zero, one or two change events.
        if (newItem.data.status != oldStatus) {
            onEvent(StreamEvent.StreamOpt.MessageStatusChange(newItem, oldStatus))
            Log.d("ChatStream") { "Message status changed: ${newItem.data.id} from $oldStatus to ${newItem.data.status}" }
        }
        if (newItem.localStatus.type != oldLocalStatus.type) {
            onEvent(StreamEvent.StreamOpt.MessageLocalStatusChange(newItem, oldLocalStatus))
            Log.d("ChatStream") { "Message local status changed: ${newItem.data.id} from $oldLocalStatus to ${newItem.localStatus}" }
        }

        return true
    }

    private fun addMessage(newItem: MessageItem) {
        // An assistant item with an empty id is dropped here and raises no events.
        if (newItem.isAssistant() && newItem.data.id.isEmpty()) {
            return
        }
        // MessageStatusChange is sent with a null old status to mark a new message. Both events
        // fire before the list is updated.
        onEvent(StreamEvent.MessageStore.MessageAdded(newItem))
        onEvent(StreamEvent.StreamOpt.MessageStatusChange(newItem, null))
        // Any stored item with the same streamId, or the same non-empty id, is removed so the new
        // item replaces it at the head instead of appearing twice.
        val list = messages.filterNot {
            it.streamId == newItem.streamId || (it.data.id.isNotEmpty() && it.data.id == newItem.data.id)
        }
        updateMessages(listOf(newItem) + list)
        Log.d("ChatStream") {
            "Message added: ${newItem.data.id}, streamId: ${newItem.streamId}, role: ${newItem.data.role}, status: ${newItem.data.status}, localStatus: ${newItem.localStatus}"
        }
    }

    /**
     * Handles one server response. sendRequest is the request that opened this stream, if any. Its
     * message is used to pair a server user message with the local copy that has no id yet.
     */
    fun onStream(sendRequest: StreamRequest?, resp: ChatResponse) {
        val sendingMessage = sendRequest?.message

        when (resp.eventCase) {
            ChatResponse.EventCase.INTERACTION_ACK -> {
                // ignore
            }

            ChatResponse.EventCase.CHAT -> {
                // A blank id in the response never replaces the chat. A different non-blank id
                // replaces the whole chat and announces it with ChatReady before the field merge
                // below.
                if (resp.chat.id.isNotBlank() && chat.id != resp.chat.id) {
                    // chat id changed, we need to reset chat info
                    chat = resp.chat
                    onEvent(StreamEvent.StreamOpt.ChatReady(chat))
                }

                // Only a non-empty name and a present lastRequest are copied over, so a partial
                // chat event leaves the other stored fields as they are.
                val newChat = chat.newBuilder().apply {
                    if (resp.chat.name.isNotEmpty()) {
                        name = resp.chat.name
                    }
                    if (resp.chat.hasLastRequest) {
                        _lastRequest = resp.chat.lastRequest.newBuilder()
                    }
                }.build()

                chat = newChat
                onMessageUpdated()
            }

            ChatResponse.EventCase.MESSAGE -> {
                val newMessage = resp.message

                // A match by server id comes first. The two fallbacks below are tried only for
                // user messages.
                var findMessage = messages.firstOrNull {
                    it.data.id.isNotEmpty() && it.data.id == newMessage.id
                }

                if (findMessage == null) {
                    // For example, a local user message has streamId "s1" and no id, and the
                    // server echoes it with id "m9". No stored id matches, so the sending
                    // request's streamId "s1" finds the local copy. Without a request, the first
                    // user item with no id is taken.
                    if (newMessage.isUser()) {
                        // when message id is not same, we need check sendingMessage or find latest user message.
                        val sendingMessageStreamId = sendingMessage?.streamId
                        if (!sendingMessageStreamId.isNullOrEmpty()) {
                            findMessage = messages.firstOrNull {
                                it.streamId == sendingMessageStreamId
                            }
                        }

                        if (findMessage == null) {
                            findMessage = messages.firstOrNull {
                                it.isUser() && it.data.id.isEmpty()
                            }
                        }
                    }
                }

                if (findMessage != null) {
                    Log.d("ChatStream2") { "update old Message, id=${findMessage.data.id}, streamId=${findMessage.streamId}" }
                    // The item goes to the head when a local user message gets its server id, or
                    // when the message is generating and serviceImpl.isKimiClawBot is false. The
                    // merge also records the response's eventOffset.
                    updateMessage(findMessage, moveToFirst = (newMessage.isUser() && findMessage.data.id.isEmpty()) || (newMessage.status == MessageStatus.MESSAGE_STATUS_GENERATING && !serviceImpl.isKimiClawBot)) {
                        mergeMessage(resp)
                        eventOffset = resp.eventOffset
                    }
                } else {
                    // not found, add message
                    addMessage(
                        MessageItem(
                            newMessage,
                            envData = EnvData(sendRequest)
                        )
                    )
                }

                // Sent after the update or the add, with whatever item is now at the head.
                onEvent(StreamEvent.StreamOpt.MessageEvent(messages.firstOrNull()))
            }

            ChatResponse.EventCase.BLOCK -> {
                // Set inside the updateMessage block, which runs before this flag is read below.
                // It is true only if mergeBlock added a block instead of changing one.
                var hasNewBlock = false

                // Block, ref and notification events go to the first generating message. If none
                // exists, updateMessage gets null and does nothing, but the events below can still
                // fire for the head item.
                updateMessage(messages.firstOrNull {
                    it.data.status == MessageStatus.MESSAGE_STATUS_GENERATING
                }) {
                    val oldBlockSize = data.blocks.size

                    mergeBlock(resp.op, resp.block)

                    eventOffset = resp.eventOffset

                    hasNewBlock = data.blocks.size > oldBlockSize
                }

                messages.firstOrNull()?.let {
                    if (resp.block.hasError) {
                        onEvent(
                            StreamEvent.StreamOpt.BlockError(
                                it,
                                resp.block.error
                            )
                        )
                    }
                    // The events below read the head item after the merge, so they see the merged
                    // blocks.
                    val newestBlock = it.data.blocks.lastOrNull()
                    if (hasNewBlock && newestBlock != null) {
                        // isFirst is true when exactly one text or think block exists. For
                        // example, a tool block and then a first text block give a count of 1, so
                        // firstTextOrThink is true. A second text block makes the count 2, so it
                        // is false.
                        val isFirst = it.data.blocks.filter { it.hasText || it.hasThink }.size == 1
                        onEvent(
                            StreamEvent.StreamOpt.NewBlock(
                                it,
                                newestBlock,
                                firstTextOrThink = isFirst && (newestBlock.hasText || newestBlock.hasThink)
                            )
                        )
                    }
                    // This is looked up after the merge, so it is the stored block with the
                    // response's block id in its merged state. When there is no such block, no
                    // BlockEvent is sent.
                    val oldBlock = it.data.blocks.firstOrNull { b ->
                        b.id == resp.block.id
                    }
                    if (oldBlock != null) {
                        onEvent(
                            StreamEvent.StreamOpt.BlockEvent(
                                it,
                                resp.block,
                                oldBlock
                            )
                        )
                    }
                }
            }

            ChatResponse.EventCase.REF -> {
                updateMessage(messages.firstOrNull {
                    it.data.status == MessageStatus.MESSAGE_STATUS_GENERATING
                }) {
                    mergeRef(resp.ref)
                    eventOffset = resp.eventOffset
                }
            }

            ChatResponse.EventCase.NOTIFICATION -> {
                updateMessage(messages.firstOrNull {
                    it.data.status == MessageStatus.MESSAGE_STATUS_GENERATING
                }) {
                    // Notifications pile up on the message's envData until OnAliveChanged clears
                    // them.
                    envData.notificationList = envData.notificationList + resp.notification
                }

                messages.firstOrNull()?.let {
                    onEvent(
                        StreamEvent.StreamOpt.NotificationEvent(
                            it,
                            resp.notification
                        )
                    )
                }
            }

            ChatResponse.EventCase.DONE -> {
                onEvent(StreamEvent.StreamOpt.DoneEvent(messages.firstOrNull()))
                // No field changes here. Listeners just get a fresh list and tree view when the
                // stream ends.
                onMessageUpdated()
            }

            ChatResponse.EventCase.TTS -> {
                // Speech goes to the first assistant item, which may not be the head when a user
                // message is first.
                val assistantMessage = messages.firstOrNull { it.isAssistant() }
                if (assistantMessage != null) {
                    onEvent(
                        StreamEvent.StreamOpt.MessageSpeech(
                            assistantMessage,
                            resp.tts
                        )
                    )
                }
            }

            ChatResponse.EventCase.USAGE,
            ChatResponse.EventCase.EVENT_NOT_SET,
            ChatResponse.EventCase.HEARTBEAT -> {
                // ignore
            }

            ChatResponse.EventCase.INTERACTION -> {
                onEvent(
                    StreamEvent.StreamOpt.InteractionEvent(
                        messages.firstOrNull(),
                        resp.interaction
                    )
                )
            }
        }
    }

    private fun onMessageUpdated() {
        // The filtered view is rebuilt before it is reported, so the MessageStore event and
        // serviceImpl get the same pair of lists.
        currentTreeMessages = messages.filterUiMessages(serviceImpl.messageFilterType)
        onEvent(StreamEvent.MessageStore.OnMessageUpdated(chat, messages, currentTreeMessages))
        serviceImpl.updateMessages(chat, messages, currentTreeMessages)
    }

    /**
     * Dispatches events the service sends to this plugin. The event types not listed are ignored.
     */
    override fun onEvent(service: StreamServiceImpl, event: StreamEvent) {
        when (event) {
            is StreamEvent.MergeChatList -> onMergeChatList(event)
            is StreamEvent.LoadHistory -> onLoadHistory(event)
            is StreamEvent.ClearChatList -> {
                // Sends an empty list through the normal path, so listeners see the clear.
                updateMessages(emptyList())
            }
            is StreamEvent.CancelStream -> onCancelStream(event)
            is StreamEvent.MessageSend -> onMessageSend(event)
            is StreamEvent.VoteMessage -> onVoteMessage(event)
            is StreamEvent.UpdateChatInfo -> {
                chat = event.chat
                onMessageUpdated()
            }
            is StreamEvent.CreateNewChat -> {
                chat = event.chat
                onEvent(StreamEvent.StreamOpt.ChatReady(chat))
                onMessageUpdated()
            }
            is StreamEvent.StreamOpt.RawEvent -> {
                onStream(event.sendRequest, event.response)
            }
            is StreamEvent.StreamOpt.Error -> onStreamError(event)
            is StreamEvent.ContinueStream.Result -> {
                // Only a successful continue marks the stored message with fromContinue.
                if (event.result) {
                    updateMessage(event.messageItem) {
                        envData.fromContinue = true
                    }
                }
            }
            is StreamEvent.UpdateKimiPlus -> {
                // Only the _kimiPlus field of the current chat is swapped. Then listeners are
                // told.
                chat = chat.copy(_kimiPlus = event.kimiPlus)
                onMessageUpdated()
            }
            is StreamEvent.OnAliveChanged -> {
                // clear notification lists once the stream is no longer alive
                if (!event.alive) {
                    // The list is rebuilt only when some item holds notifications. Because
                    // messages is assigned directly, this step does not call onMessageUpdated.
                    if (messages.any { it.envData.notificationList.isNotEmpty() }) {
                        messages = messages.map { msg ->
                            msg.newBuilder().apply {
                                envData.notificationList = ArrayList()
                            }.build()
                        }
                    }
                }
            }
            is StreamEvent.KimiClawSendResult -> {
                val resultMessageId = event.resp?.messageId

                // With no message id in the result, this return leaves the whole onEvent call and
                // the message stays as it is.
                if (resultMessageId.isNullOrEmpty()) {
                    return
                }

                // The local sending copy takes the server's id and is marked completed. This lets
                // later MESSAGE events find it by id.
                updateMessage(event.sendingMessage) {
                    data.id = resultMessageId
                    data._status = MessageStatus.MESSAGE_STATUS_COMPLETED
                    localStatus.type = MessageLocalStatusType.Unspecified
                }
            }
            is StreamEvent.UpdateMessage -> {
                Log.e("ChatStream") { "update message: id=${event.messageItem.data.id}" }
                // The stored item's data is replaced by the event's data. Its local status,
                // envData and other fields are kept.
                updateMessage(event.messageItem) {
                    data = event.messageItem.data.newBuilder()
                }
            }
            else -> {}
        }
    }

    /** A loaded history (cache or server, newest first) replaces the list and takes the chat it came with. */
    private fun onLoadHistory(event: StreamEvent.LoadHistory) {
        // Only Result events carry data. The other LoadHistory events do nothing here.
        if (event !is StreamEvent.LoadHistory.Result) return
        event.chat?.let {
            chat = it
            onMessageUpdated()
        }
        val list = event.list ?: return
        val serverLastMessage = list.firstOrNull() ?: return
        // The local copy of the loaded list's newest message is found by its id.
        val myLastMessage = messages.firstOrNull { it.data.id == serverLastMessage.data.id }
        // A still-generating last message keeps the local copy when the loaded one looks older (no
        // or fewer blocks, a zero or lower eventOffset), so a reload loses no streamed content.
        if (serverLastMessage.isGenerating() && myLastMessage != null &&
            (serverLastMessage.data.blocks.isEmpty() || myLastMessage.data.blocks.size > serverLastMessage.data.blocks.size ||
                serverLastMessage.eventOffset == 0 || myLastMessage.eventOffset > serverLastMessage.eventOffset)
        ) {
            // Only the matching item is swapped for the local copy. The order and other items of
            // the loaded list are kept.
            updateMessages(list.map { if (it.data.id == myLastMessage.data.id) myLastMessage else it })
            return
        }
        updateMessages(list)
    }

    /**
     * A new chat, if one is given, is applied and announced before the lists are merged with the
     * given strategy.
     */
    private fun onMergeChatList(event: StreamEvent.MergeChatList) {
        event.chat?.let {
            chat = it
            onMessageUpdated()
        }
        updateMessages(mergeMessageList(messages, event.list, event.mergeStrategy))
    }

    private fun onCancelStream(event: StreamEvent.CancelStream) {
        when (event) {
            is StreamEvent.CancelStream.Start -> {
                // Start marks the message Cancelling. Result marks it Cancelled and sets the
                // server status to cancelled, so a change event fires for each.
                updateMessage(event.message) {
                    localStatus.type = MessageLocalStatusType.Cancelling
                    localStatus.errorDetail = null
                }
            }

            is StreamEvent.CancelStream.Result -> {
                updateMessage(event.message) {
                    localStatus.type = MessageLocalStatusType.Cancelled
                    localStatus.errorDetail = null
                    data._status = MessageStatus.MESSAGE_STATUS_CANCELLED
                }
            }
        }
    }

    private fun onMessageSend(event: StreamEvent.MessageSend) {
        when (event) {
            is StreamEvent.MessageSend.Start -> {
                val action = event.request.action
                // Only these four actions add a local message and start its timer. Other actions
                // change nothing here.
                if (action is StreamRequest.SendAction.Send || action is StreamRequest.SendAction.Case || action is StreamRequest.SendAction.Edit || action is StreamRequest.SendAction.Retry) {
                    event.sendingMessage?.let { sendingMessage ->
                        addMessage(
                            sendingMessage.newBuilder().apply {
                                // The request is stored on the added copy. The timer still gets
                                // the original sendingMessage, which updateMessage finds again by
                                // its streamId.
                                envData.request = event.request
                            }.build()
                        )
                        checkSendingStatus(sendingMessage)
                    }
                }
            }

            is StreamEvent.MessageSend.Result -> {
                // The timer is cancelled before the status is written, so a late timeout cannot
                // overwrite the result.
                event.sendingMessage?.let {
                    val key = it.streamId
                    sendingJob[key]?.let {
                        it.cancel()
                        sendingJob.remove(key)
                    }
                }

                updateMessage(event.sendingMessage) {
                    // Success clears the local status to Unspecified, and failure marks it
                    // SendFailed. Either way any earlier error detail is cleared.
                    localStatus.type = if (event.result) {
                        MessageLocalStatusType.Unspecified
                    } else {
                        MessageLocalStatusType.SendFailed
                    }
                    localStatus.errorDetail = null
                }
            }
        }
    }

    /**
     * Starts the send timer on serviceImpl.streamScope. After 500 ms a ReadyToSend message becomes
     * Sending. After 15 more seconds a message still Sending becomes SendTimeout.
     */
    private fun checkSendingStatus(sendingMessage: MessageItem) {
        sendingJob[sendingMessage.streamId] =
            serviceImpl.streamScope.launch {
                delay(500)

                val ok =
                    updateMessage(sendingMessage, filter = {
                        it.localStatus.type == MessageLocalStatusType.ReadyToSend
                    }) {
                        localStatus.type = MessageLocalStatusType.Sending
                        localStatus.errorDetail = null
                    }
                // If the message has moved past ReadyToSend, or is gone, the timeout step is
                // skipped.
                if (!ok) return@launch

                delay(15_000)

                // The filter makes sure a message that already succeeded, failed or was cancelled
                // is not marked as timed out.
                updateMessage(sendingMessage, filter = {
                    it.localStatus.type == MessageLocalStatusType.Sending
                }) {
                    localStatus.type = MessageLocalStatusType.SendTimeout
                    localStatus.errorDetail = null
                }
            }
    }

    private fun onVoteMessage(event: StreamEvent.VoteMessage) {
        // Voting acts as a toggle against the message's current vote. Thumb up on a message voted
        // up clears the vote, and thumb up otherwise sets up. Thumb down works the same way.
        if (event is StreamEvent.VoteMessage.Result && event.result) {
            val newVote = if (event.thumbUp) {
                if (event.message.isVoteUp()) {
                    ChatMessage.Vote.VOTE_UNSPECIFIED
                } else {
                    ChatMessage.Vote.VOTE_UP
                }
            } else {
                if (event.message.isVoteDown()) {
                    ChatMessage.Vote.VOTE_UNSPECIFIED
                } else {
                    ChatMessage.Vote.VOTE_DOWN
                }
            }

            updateMessage(event.message) {
                data._vote = newVote
            }
        }
    }

    private fun onStreamError(error: StreamEvent.StreamOpt.Error) {
        // Errors with no sending message are ignored.
        error.sendingMessage ?: return
        // Only a user message that is not complete is marked SendFailed, with the error detail
        // attached. Other messages are left as they are.
        updateMessage(
            error.sendingMessage,
            filter = {
                it.isUser() && !it.isComplete()
            }
        ) {
            localStatus.type = MessageLocalStatusType.SendFailed
            localStatus.errorDetail = error.errorDetail
        }
    }

    /**
     * Merges a stored newest-first list with an incoming one. If either list is empty, the other
     * is returned as it is, whatever the strategy.
     */
    fun mergeMessageList(oldList: List<MessageItem>, newList: List<MessageItem>, strategy: MessageMergeStrategy): List<MessageItem> {

        // 获取基准消息，用于后续的合并策略
        val oldItem = oldList.firstOrNull()
        val newItem = newList.firstOrNull()

        if (oldItem == null) {
            Log.e("ChatStream") { "mergeMessageList: oldList empty → use newList" }
            return newList
        }
        if (newItem == null) {
            Log.e("ChatStream") { "mergeMessageList: newList empty → use oldList" }
            return oldList
        }

        return when (strategy) {
            MessageMergeStrategy.Replace -> mergeReplace(oldList, newList, newItem)
            MessageMergeStrategy.Append -> mergeAppend(oldList, newList)
            // The stored head, oldItem, is passed as the newItem parameter of mergeNewerIfMatch.
            MessageMergeStrategy.MergeNewerIfMatch -> mergeNewerIfMatch(oldList, newList, oldItem)
            MessageMergeStrategy.Prepend -> mergePrepend(oldList, newList)
        }
    }

    // Replace 策略：清空旧列表，但保留旧的、较新的“generating”消息。
    private fun mergeReplace(oldList: List<MessageItem>, newList: List<MessageItem>, newItem: MessageItem): List<MessageItem> {
        // The local copy is kept only when it and the incoming head are generating, share an id,
        // and the local copy is newer. Otherwise the new list is used as it is.
        val updateItem = if (newItem.isGenerating()) {
            // 仅当新消息处于 generating 时，查找旧列表中同 ID 且更新的 generating 消息
            oldList.firstOrNull { it.isGenerating() && it.newerThan(newItem) && it.data.id == newItem.data.id }
        } else null

        val mergedList = newList.map {
            if (updateItem != null && it.data.id == updateItem.data.id) {
                updateItem
            } else {
                it
            }
        }

        Log.e("ChatStream") {
            "Replace → size=${mergedList.size}, update=${updateItem?.data?.id}, first=${mergedList.firstOrNull()?.simpleString()}, last=${mergedList.lastOrNull()?.simpleString()}"
        }
        return mergedList
    }

    // Append 策略：合并新旧列表。
    private fun mergeAppend(oldList: List<MessageItem>, newList: List<MessageItem>): List<MessageItem> {
        // Items from newList go after the stored ones, at the older end of a newest-first list.
        val mergedList = oldList + newList
        Log.e("ChatStream") {
            "Append → size=${mergedList.size}, first=${mergedList.firstOrNull()?.simpleString()}, last=${mergedList.lastOrNull()?.simpleString()}"
        }
        return mergedList
    }

    // MergeNewerIfMatch 策略：如果找到 ID 匹配的消息，则根据消息新鲜度决定保留哪个版本。
    private fun mergeNewerIfMatch(oldList: List<MessageItem>, newList: List<MessageItem>, newItem: MessageItem): List<MessageItem> {
        // Finds where the stored head appears in the incoming list.
        val matchIndex = newList.indexOfFirst { it.data.id == newItem.data.id }
        Log.e("ChatStream") { "MergeNewerIfMatch → matchIndex=$matchIndex" }

        if (matchIndex == -1) {
            // 没有找到匹配项，在此场景下直接保留旧列表
            Log.e("ChatStream") { "MergeNewerIfMatch → no match → keep oldList" }
            return oldList
        }

        val matchItem = newList[matchIndex]
        Log.e("ChatStream") { "matchItem=${matchItem.simpleString()}" }

        // Say old is [A2, B, C] and new is [D, A3, E] with A3 newer. The result is [D, A3, B, C].
        // If A3 is not newer, the result is [D, A2, B, C]. Items in newList after the match are
        // dropped either way.
        val mergedList = if (matchItem.newerThan(newItem)) {
            // 匹配项更新，保留 newList 中截至并包含该项的部分，并丢弃 oldList 的首项
            newList.subList(0, matchIndex + 1) + oldList.drop(1)
        } else {
            // 匹配项不更新，保留 newList 中在它之前的部分，然后追加 oldList
            newList.subList(0, matchIndex) + oldList
        }

        Log.e("ChatStream") {
            "MergeNewerIfMatch → mergedSize=${mergedList.size}, oldSize=${oldList.size}, newSize=${newList.size}, first=${mergedList.firstOrNull()?.simpleString()}, last=${mergedList.lastOrNull()?.simpleString()}"
        }
        return mergedList
    }

    // Prepend 策略：将 newList 的消息前置，并跳过 oldList 开头那些已在 newList 中出现的消息。
    private fun mergePrepend(oldList: List<MessageItem>, newList: List<MessageItem>): List<MessageItem> {
        // Only leading items are dropped. For old [A, B, C] and new [X, A], A is dropped and B
        // stops the scan, giving [X, A, B, C].
        val cleanedOld = oldList.dropWhile { old ->
            // 跳过开头那些 ID 已在 newList 中出现过的旧消息
            newList.any { new -> new.data.id == old.data.id }
        }

        val mergedList = newList + cleanedOld
        Log.e("ChatStream") {
            "Prepend → size=${mergedList.size}, first=${mergedList.firstOrNull()?.simpleString()}, last=${mergedList.lastOrNull()?.simpleString()}"
        }
        return mergedList
    }
}
