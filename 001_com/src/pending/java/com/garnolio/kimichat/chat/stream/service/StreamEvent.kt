/*
 * Defines a closed set of immutable event values covering stream status and network changes,
 * message-store updates, server stream content, the Start and Result stages of send, continue,
 * cancel, interaction-reply, vote and history-load requests, and chat creation, chat info updates
 * and recommended prompts. Each event is a data class that only carries its payload and a fixed
 * name string and has no behavior. Intermediate sealed groups such as StreamOpt or LoadHistory
 * gather related events, so a `when` over a group or over StreamEvent can be checked for
 * exhaustiveness. Each Result repeats its Start's fields and adds outcome fields.
 */
package com.garnolio.kimichat.chat.stream.service

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponse
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatus
import com.garnolio.kimichat.chat.model.RecommendPromptResult
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.utils.NetworkType

/**
 * Each concrete event passes a constant label to its constructor, and group classes override
 * `name` and forward it to this base, so reading `name` on any event yields that label, e.g.
 * "MessageStore.MessageAdded" or "LoadHistory.Result", usually prefixed with the group. Data-class
 * `equals` and `hashCode` use only each event's own constructor properties, so two events of the
 * same type with equal payloads compare equal. Nullable message fields let content, done,
 * completion and error events carry no stream message at all.
 */
sealed class StreamEvent(open val name: String) {

    /*流的状态变更事件*/
    data class StreamStatusChange(val status: StreamStatus, val oldStatus: StreamStatus) :
        StreamEvent("StreamStatusChange")

    /*网络的状态变更事件*/
    data class NetworkStatusChange(val networkType: NetworkType) : StreamEvent("NetworkStatusChange")

    /*消息存储事件*/
    sealed class MessageStore(override val name: String) : StreamEvent(name) {
        /*流消息内容变更事件*/
        data class OnMessageUpdated(
            val chat: Chat,
            val allMessages: List<MessageItem>,
            val visibleMessages: List<MessageItem>
        ) : MessageStore("MessageStore.OnMessageUpdated")

        /*消息增加事件*/
        data class MessageAdded(val messageItem: MessageItem) : MessageStore("MessageStore.MessageAdded")
    }

    /*服务端流内容事件定义*/
    sealed class StreamOpt(override val name: String) : StreamEvent(name) {
        /**
         * 收到新的Chat
         * @param chat 新的会话内容
         */
        data class ChatReady(val chat: Chat) : StreamOpt("StreamOpt.ChatReady")

        /*RawEvent原始事件消息*/
        data class RawEvent(
            val sendRequest: StreamRequest?,
            val streamMessage: MessageItem?,
            val response: ChatResponse,
            val fromContinue: Boolean
        ) : StreamOpt("StreamOpt.RawEvent")

        /*语音消息*/
        data class MessageSpeech(
            val streamMessage: MessageItem,
            val messageSpeechResponse: MessageSpeechResponse
        ) : StreamOpt("StreamOpt.MessageSpeech")

        /*Stream Message状态发生变更*/
        data class MessageStatusChange(
            val message: MessageItem,
            val oldStatus: MessageStatus?
        ) : StreamOpt("StreamOpt.MessageStatusChange")

        /**
         * 消息本地状态变更
         */
        data class MessageLocalStatusChange(
            val message: MessageItem,
            val oldStatus: MessageLocalStatus,
        ) : StreamOpt("StreamOpt.MessageLocalStatusChange")

        /** 消息块错误
         * @param error 问题内容
         */
        data class BlockError(val streamMessage: MessageItem?, val error: com.garnolio.kimi.proto.kimi.chat.v1.Error) :
            StreamOpt("StreamOpt.BlockError")

        /** 生成的消息块内容
         * @param newBlock 消息块内容
         */
        data class NewBlock(val streamMessage: MessageItem?, val newBlock: Block?) :
            StreamOpt("StreamOpt.AddBlock")

        /** 更新消息块事件
         * @param block 消息块内容
         */
        data class BlockEvent(val streamMessage: MessageItem?, val block: Block) : StreamOpt("StreamOpt.BlockEvent")


        /** 消息交互
         * @param interaction 新的消息交互内容
         */
        data class InteractionEvent(val streamMessage: MessageItem?, val interaction: Interaction) :
            StreamOpt("StreamOpt.InteractionEvent")

        /** 结束消息
         * @param streamMessage 表示结束的流消息
         */
        data class DoneEvent(val streamMessage: MessageItem?) : StreamOpt("StreamOpt.DoneEvent")


        /**
         * 消息事件
         */
        data class MessageEvent(val streamMessage: MessageItem?) : StreamOpt("StreamOpt.MessageEvent")

        /*消息完成*/
        data class Completion(
            val sendingMessage: MessageItem?,
            val streamMessage: MessageItem?,
        ) : StreamOpt("StreamOpt.Completion")

        /**
         * 错误事件
         * @param errorMsg 错误消息内容
         * @param throwable 错误异常
         * @param errorDetail 错误详情
         */
        data class Error(
            val sendingMessage: MessageItem?,
            val streamMessage: MessageItem?,
            val errorMsg: String,
            val throwable: Throwable,
            val errorDetail: ErrorDetail?,
        ) : StreamOpt("StreamOpt.Error")
    }

    /*服务端消息-发送新消息*/
    sealed class MessageSend(override val name: String) : StreamEvent(name) {
        //开始发送消息
        data class Start(val request: StreamRequest, val sendingMessage: MessageItem?) :
            MessageSend("MessageSend.Start")

        //发送消息结果
        data class Result(
            val request: StreamRequest, val sendingMessage: MessageItem?,
            val result: Boolean, val errorMessage: String
        ) :
            MessageSend("MessageSend.Result")
    }

    /*服务端消息-继续消息*/
    sealed class ContinueStream(override val name: String) : StreamEvent(name) {
        //开始继续接收数据
        data class Start(val chatId: String, val messageItem: MessageItem) :
            ContinueStream("ContinueStream.Start")

        //结束继续接收数据
        data class Result(
            val chatId: String, val messageItem: MessageItem,
            val result: Boolean, val errorMessage: String
        ) :
            ContinueStream("ContinueStream.Result")
    }

    /*服务端消息-取消消息*/
    sealed class CancelStream(override val name: String) : StreamEvent(name) {
        //开始取消消息
        data class Start(val message: MessageItem) : CancelStream("CancelStream.Start")

        //取消消息结果
        data class Result(val message: MessageItem, val result: Boolean) :
            CancelStream("CancelStream.Result")
    }

    /*服务端消息-交互回复*/
    sealed class ReplyInteraction(override val name: String) : StreamEvent(name) {
        //消息交互回复
        data class Start(val messageId: String, val interactionReply: InteractionReply) :
            ReplyInteraction("ReplyInteraction.Start")

        //交互回复结果
        data class Result(
            val messageId: String, val interactionReply: InteractionReply,
            val result: Boolean
        ) :
            ReplyInteraction("ReplyInteraction.Result")
    }

    /*服务端消息-消息投票*/
    sealed class VoteMessage(override val name: String) : StreamEvent(name) {
        //开始投票
        data class Start(val message: MessageItem, val thumbUp: Boolean) :
            VoteMessage("VoteMessage.Start")

        //投票结果
        data class Result(val message: MessageItem, val thumbUp: Boolean, val result: Boolean) :
            VoteMessage("VoteMessage.Result")
    }

    /*服务端消息-加载历史消息*/
    sealed class LoadHistory(override val name: String) : StreamEvent(name) {
        //开始加载消息
        data class Start(val byCache: Boolean, val chatId: String) :
            LoadHistory("LoadHistory.Start")

        //加载消息结果
        data class Result(
            val byCache: Boolean, val chatId: String, val chat: Chat?,
            val list: List<MessageItem>?, val result: Boolean, val errorMessage: String,
            val silent: Boolean
        ) :
            LoadHistory("LoadHistory.Result")
    }

    /*创建新聊天*/
    data class CreateNewChat(val chat: Chat) : StreamEvent("CreateNewChat")

    /*更新聊天信息*/
    data class UpdateChatInfo(val chat: Chat) : StreamEvent("UpdateChatInfo")

    /**RecommendPrompt*/
    data class OnRecommendPrompt(val result: RecommendPromptResult) :
        StreamEvent("OnRecommendPrompt")
}
