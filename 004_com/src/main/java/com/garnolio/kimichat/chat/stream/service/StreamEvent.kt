/*
 * Defines the closed set of events for a chat stream. Each event is an immutable value that
 * carries one step's data and a fixed string name, which is passed up to the base class.
 * Multi-step operations are grouped under nested sealed parents, mostly as Start and Result pairs,
 * and a `when` over StreamEvent or any nested parent can be checked exhaustively. The classes hold
 * no logic: data classes and data objects supply equals, hashCode, copy and toString, and `name`
 * is the only member every event shares.
 */
package com.garnolio.kimichat.chat.stream.service

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SendMessageResponse
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatus
import com.garnolio.kimichat.chat.model.RecommendPromptResult
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.stream.api.HistoryLoader
import com.garnolio.kimichat.chat.stream.api.MessageMergeStrategy
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.utils.NetworkType

/**
 * `name` is open so that each nested sealed parent can override it as a constructor property and
 * forward it here. Its subclasses therefore pass their literal through two levels.
 */
sealed class StreamEvent(
    open val name: String
) {
    data class OnRecommendPrompt(val result: RecommendPromptResult) : StreamEvent("OnRecommendPrompt")

    /**
     * Every parameter has a default, so `MergeChatList()` builds a valid event with no chat, the
     * Replace strategy and an empty list. Callers set only the fields they need, by name.
     */
    data class MergeChatList(
        val chat: Chat? = null,
        val mergeStrategy: MessageMergeStrategy = MessageMergeStrategy.Replace,
        val list: List<MessageItem> = emptyList(),
        val from: String = ""
    ) : StreamEvent("MergeChatList")

    data class CreateNewChat(val chat:Chat): StreamEvent("CreateNewChat")

    /**
     * Groups the start and the outcome of a history load, tagged with the chat id and whether the
     * cache was used.
     */
    sealed class LoadHistory(
        override val name: String
    ) : StreamEvent(name) {
        data class Start(val byCache: Boolean, val chatId: String) : LoadHistory("LoadHistory.Start")
        /**
         * Success and failure share one type. `result` is the flag, and `chat`, `list` and `error`
         * are all nullable, so handlers must check them instead of assuming which ones are filled.
         * `silent` is carried alongside the result.
         */
        data class  Result(val byCache: Boolean, val chatId: String,val  chat: Chat?, val list: List<MessageItem>?, val result:Boolean, val error: ErrorResponseV2? , val silent : Boolean)
            : LoadHistory( "LoadHistory.Result")
    }

    /**
     * Carries both the new and the previous status, so a handler can react to a particular
     * transition rather than only to the current state.
     */
    data class StreamStatusChange(val status: StreamStatus, val oldStatus: StreamStatus): StreamEvent("StreamStatusChange")

    sealed class LoadMore(
        override val name: String
    ) : StreamEvent(name) {
        /**
         * A data object is a single instance, so equality is by identity and its generated
         * toString returns the object name.
         */
        data object Start: LoadMore( "LoadMore.Start")
        data class Result(val loadResult: HistoryLoader.HistoryLoadResult)
            : LoadMore(  "LoadMore.Result")
    }

    /**
     * Mirrors LoadMore in shape, with Start carrying no data and Result wrapping a
     * HistoryLoadResult.
     */
    sealed class LoadUpdates(
        override val name: String
    ) : StreamEvent(name) {
        data object Start: LoadUpdates("LoadUpdates.Start")
        data class Result(val loadResult: HistoryLoader.HistoryLoadResult)
            : LoadUpdates(  "LoadUpdates.Result")
    }

    data class SubscribeMessage(val messageId: String, val streamDone : Boolean) : StreamEvent("SubscribeMessage")

    sealed class ContinueStream(
        override val name: String
    ) : StreamEvent(name) {
        data class Start(val chatId: String, val messageItem: MessageItem) : ContinueStream("ContinueStream.Start")
        /**
         * Unlike LoadHistory.Result, the error here is a non-null String, so a successful result
         * still has to supply some value for it.
         */
        data class Result(val chatId: String, val messageItem: MessageItem, val result:Boolean, val errorMessage:String) :
            ContinueStream(  "ContinueStream.Result")
    }

    sealed class CancelStream(
        override val name: String
    ) : StreamEvent(name) {
        data class Start(val message: MessageItem) : CancelStream("CancelStream.Start")
        data class Result(val message: MessageItem,
                          val result:Boolean) : CancelStream(  "CancelStream.Result")
    }

    data class UpdateKimiPlus(val kimiPlus: KimiPlus): StreamEvent("UpdateKimiPlus")

    data class UpdateChatInfo(val chat: Chat): StreamEvent("UpdateChatInfo")

    data class UpdateMessage(val messageItem: MessageItem): StreamEvent("UpdateMessage")

    /**
     * Events for changes to the message store, as opposed to events from the stream itself.
     */
    sealed class MessageStore(
        override val name: String
    ) : StreamEvent(name) {
        /**
         * Holds the full message list and the visible list as separate fields, so consumers can
         * choose which one to render without filtering again.
         */
        data class OnMessageUpdated(val chat: Chat, val allMessages: List<MessageItem>, val visibleMessages:List<MessageItem>)
            : MessageStore(  "MessageStore.OnMessageUpdated")

        data class MessageAdded(val messageItem: MessageItem) : MessageStore(  "MessageStore.MessageAdded")
    }

    data class NetworkStatusChange(val networkType: NetworkType) :
        StreamEvent("NetworkStatusChange")

    sealed class VoteMessage(override val name: String) : StreamEvent(name){
        data class Start(val message: MessageItem, val thumbUp:Boolean) : VoteMessage( "VoteMessage.Start")
        data class Result(val message: MessageItem, val thumbUp: Boolean, val result :Boolean) :
            VoteMessage(  "VoteMessage.Result")
    }

    sealed class MessageSend(
        override val name: String
    ) : StreamEvent(name) {
        /**
         * `isKimiClawBot` defaults to false, so existing `Start(request, message)` calls keep
         * compiling. `sendingMessage` is nullable.
         */
        data class Start(val request: StreamRequest, val sendingMessage: MessageItem?, val isKimiClawBot: Boolean = false) :
            MessageSend("MessageSend.Start")

        data class Result(val request: StreamRequest, val sendingMessage: MessageItem?,
                          val result: Boolean, val errorMessage: String):
            MessageSend(  "MessageSend.Result")
    }

    data class OnAliveChanged(val alive: Boolean) : StreamEvent("OnAliveChanged")

    /**
     * Events raised while a single stream response is being processed, from ChatReady and
     * StreamStart through to StreamEnd, Completion or Error.
     */
    sealed class StreamOpt(
        override val name: String
    ) : StreamEvent(name) {

        data class ChatReady(val chat: Chat) : StreamOpt("StreamOpt.ChatReady")

        data object StreamStart : StreamOpt("StreamOpt.StreamStart")

        /**
         * Wraps an unparsed ChatResponse. The request and message may be null, and `fromContinue`
         * marks responses that come from a continued stream rather than a fresh send.
         */
        data class RawEvent(
            val sendRequest: StreamRequest?,
            val streamMessage: MessageItem?,
            val response: ChatResponse, val fromContinue: Boolean
        ) : StreamOpt(
            "StreamOpt.RawEvent"
        )

        data class MessageEvent(val streamMessage: MessageItem?) : StreamOpt("StreamOpt.MessageEvent")

        data class MessageSpeech(
            val streamMessage: MessageItem,
            val messageSpeechResponse: MessageSpeechResponse
        ) :
            StreamOpt(
                "StreamOpt.MessageSpeech"
            )

        data class NotificationEvent(
            val streamMessage: MessageItem,
            val notification: Notification
        ) :
            StreamOpt("StreamOpt.NotificationEvent")

        data class InteractionEvent(val streamMessage: MessageItem?, val interaction: Interaction) :
            StreamOpt("StreamOpt.InteractionEvent")

        /**
         * The proto Error type is written with its full name because, inside StreamOpt, the simple
         * name `Error` resolves to the nested StreamOpt.Error class.
         */
        data class BlockError(
            val streamMessage: MessageItem,
            val error: com.garnolio.kimi.proto.kimi.chat.v1.Error
        ) :
            StreamOpt(
                "StreamOpt.BlockError"
            )

        data class DoneEvent(val streamMessage: MessageItem?) :
            StreamOpt("StreamOpt.DoneEvent")

        data object StreamEnd : StreamOpt(
            "StreamOpt.SteamEnd"
        )

        /**
         * `throwable` is nullable, so a completion can be reported with or without an attached
         * cause.
         */
        data class Completion(
            val sendingMessage: MessageItem?,
            val streamMessage: MessageItem?,
            val throwable: Throwable?
        ) : StreamOpt("StreamOpt.Completion")

        /**
         * Combines a required message string with an optional throwable and an optional proto
         * ErrorDetail, so a failure can be reported with whichever of these is available.
         */
        data class Error(
            val sendingMessage: MessageItem?,
            val streamMessage: MessageItem?,
            val errorMsg: String,
            val throwable: Throwable ?,
            val errorDetail: ErrorDetail?
        ) : StreamOpt(
            "StreamOpt.Error"
        )

        /**
         * The old server-side status is nullable, while the local status change below always
         * supplies a non-null previous value.
         */
        data class MessageStatusChange(val message: MessageItem, val oldStatus: MessageStatus?) : StreamOpt("StreamOpt.MessageStatusChange")

        data class MessageLocalStatusChange(val message: MessageItem, val oldStatus: MessageLocalStatus) : StreamOpt("StreamOpt.MessageLocalStatusChange")


        /**
         * @param newBlock 块
         */
        data class NewBlock(
            val streamMessage: MessageItem,
            val newBlock: Block,
            val firstTextOrThink: Boolean,
        ) : StreamOpt("StreamOpt.AddBlock")

        /**
         * Carries both the incoming block and the result of merging it, so handlers have the delta
         * and the accumulated block at once.
         */
        data class BlockEvent(val streamMessage: MessageItem, val blockData: Block, val mergedBlock: Block) :
            StreamOpt("StreamOpt.BlockEvent")
    }

    sealed class ReplyInteraction(
        override val name: String
    ) : StreamEvent(name) {
        data class Start(val messageId: String, val interactionReply: InteractionReply)
            : ReplyInteraction(  "ReplyInteraction.Start")
        data class Result(val messageId: String, val interactionReply: InteractionReply, val result: Boolean) :
            ReplyInteraction(  "ReplyInteraction.Result")
    }

    /**
     * Here `name` is a constructor property with a default, so two instances built with different
     * names are not equal.
     */
    data class ChatSharePullCompletion(override val name: String = "ChatSharePullCompletion") : StreamEvent(name)

    /**
     * A top-level send result that carries the raw SendMessageResponse, which may be null, instead
     * of a Boolean result flag.
     */
    data class KimiClawSendResult(val request: StreamRequest, val sendingMessage: MessageItem?,
                                  val resp: SendMessageResponse?):
        StreamEvent("KimiClawSendResult")

    /**
     * `from` defaults to an empty string, so `ClearChatList()` can be built without a source.
     */
    data class ClearChatList(val from:String ="") : StreamEvent("ClearChatList")
}
