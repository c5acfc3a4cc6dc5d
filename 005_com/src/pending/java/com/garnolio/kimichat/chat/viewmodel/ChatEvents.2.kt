/*
 * Defines the chat screen's event types: SendBy subclasses record where an outgoing message came
 * from, some carrying the prompt, image ratio, voice ids or model involved, while
 * RecommendPromptClick and RetrySendMessage implement Event with a fixed name.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem

class ChatEvents {
    // The source that triggered sending a message.
    open class SendBy {
        data class RecommendPrompt(val item: RecommendPromptItem) : SendBy()
        data object EnhancedRecommendPrompt : SendBy()
        data class ReGenPrompt(val ratio: Tool.GenImage.Ratio) : SendBy()
        data object SendBtn : SendBy()
        data class Asr(val voiceRecordId: String, val recognitionId: String) : SendBy()
        data class AskKimi(val newChat: Boolean) : SendBy()
        data object CommunityAskKimi : SendBy()
        data object IceBreakCase : SendBy()
        data object RouteIn : SendBy()
        /**
         * If no argument is given, modelItem falls back to a freshly built default Model.
         */
        data class PcLauncher(
            val modelItem: Model = Model()
        ) : SendBy()
    }

    data class RecommendPromptClick(val messageItem: MessageItem, val item: RecommendPromptItem) :
        Event {
        override val name: String
            get() = "recommend_prompt_click"
    }

    data class RetrySendMessage(
        val messageItem: MessageItem
    ) : Event {
        /**
         * name is a body getter returning a constant, so it takes no part in the data class's
         * equals or copy.
         */
        override val name: String
            get() = "retry_send_message"
    }
}
