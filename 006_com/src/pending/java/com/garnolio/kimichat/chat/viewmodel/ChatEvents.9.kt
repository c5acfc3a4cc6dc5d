/*
 * Defines the chat event payloads. ChatCall and AskKimi each implement Event, wrap one value of
 * their own sealed option type and report a fixed name. A receiver can route on the name and then
 * match the option subtype exhaustively.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.media.MediaResult

class ChatEvents {

    /**
     * Chat 通话事件
     */
    data class ChatCall(val opt: ChatCallOpt) : Event {
        /**
         * This is a getter that returns a constant, so every ChatCall reports "chat_call" whatever
         * its opt holds.
         */
        override val name: String
            get() = "chat_call"

        sealed interface ChatCallOpt

        data object ShowKimiCallYou : ChatCallOpt

        data object CloseKimiCallYou : ChatCallOpt

        /**
         * Only from is required. topicId and chatId default to empty strings.
         */
        data class GotoCall(
            val topicId: String = "",
            /**
             * 开始Call的入口，参考 CallShareActionDetail.recordSource
             */
            val from: String,
            /**
             * 是否必须新话题开新的Call流程
             */
            val forceNewChat: Boolean = false,

            /**
             * 指定的chatId，如果设置，就开始这个对话的续聊
             */
            val chatId: String = "",
        ) : ChatCallOpt

        data class CallEvaluate(
            val chatId: String,
            /**
             * true: 好评，false：差评
             */
            val like: Boolean,
        ) : ChatCallOpt
    }

    /**
     * 提问 Kimi 的拍摄、相册图片、Kimi + 语音
     */
    data class AskKimi(val opt: AskKimiOpt) : Event {
        override val name: String
            get() = "ask_kimi"

        sealed interface AskKimiOpt

        data class StartAsk(val mediaResult: MediaResult) : AskKimiOpt

        data class SelectSendType(val mediaResult: MediaResult, val newChat: Boolean) :
            AskKimiOpt

        /**
         * resultBlock is a lambda, and data-class equality compares it by reference. Two Send
         * values with equal text and newChat therefore usually differ.
         */
        data class Send(val text: String, val newChat: Boolean, val resultBlock: (Boolean) -> Unit) : AskKimiOpt
    }
}
