/*
 * Builds the serializable request events for a streaming chat. The top-level action string picks
 * which of two bodies, consult or continue, carries the payload. Each companion factory starts
 * from an all-default event and fills nested fields in place inside apply, which is why many
 * fields are var or mutable lists. The consult, variant and re-ask builders all fill consultBody
 * with top-level action "consult" and differ only in data.action, segmentId and streamId. The
 * continue builder fills only continueBody.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both bodies are always constructed. Whichever factory runs fills one of them, and the other
 * keeps its defaults.
 */
@Serializable
data class StreamReqEvent(
    var action: String = "",
    @SerialName("consult_body")
    val consultBody: EventBody = EventBody(),
    @SerialName("continue_body")
    val continueBody: EventBody = EventBody()
) {

    @Serializable
    data class EventBody(
        val data: Data = Data(),
        @SerialName("chat_id")
        var chatId: String = ""
    ) {

        /**
         * The defaults apply to any field a factory leaves untouched. For example, no factory
         * changes useSearch, so every built event keeps true.
         */
        @Serializable
        data class Data(
            @SerialName("kimiplus_id")
            var kimiplusId: String = "kimi",
            @SerialName("use_search")
            var useSearch: Boolean = true,
            var extend: Extend = Extend(),
            val messages: MutableList<Message> = mutableListOf(),
            @SerialName("stream_id")
            var streamId: String = "",
            val refs: MutableList<String> = mutableListOf(),
            @SerialName("tts_config")
            var ttsConfig: TtsConfig = TtsConfig(),
            @SerialName("segment_id")
            var segmentId: String = "",
            //can be ask or variant
            var action: String = ""
        ) {
            /**
             * greetingId is left empty for user messages. Only the optional assistant greeting in
             * a consult event sets it.
             */
            @Serializable
            data class Message(
                val role: String = "",
                val content: String = "",
                @SerialName("greeting_id")
                val greetingId: String = ""
            )
        }
    }

    /**
     * The request's extension switch: a new consult sends Extend(true), every other event the
     * default Extend().
     */
    @Serializable
    data class Extend(
        val enable: Boolean = false
    )

    companion object {
        /**
         * Messages are appended in order: the optional assistant greeting first, then the user
         * query. With greetingId "g1" the list is [assistant, user]. With an empty greetingId it
         * is just [user], and assistantContent is then ignored.
         */
        fun buildConsultEvent(
            chatId: String,
            streamId: String,
            query: String,
            assistantContent: String = "",
            greetingId: String = "",
            refs: List<String>,
            ttsConfig: TtsConfig,
            kimiplusId: String
        ): StreamReqEvent {
            return StreamReqEvent().apply {
                action = "consult"
                if (greetingId.isNotEmpty()) {
                    consultBody.data.messages.add(
                        EventBody.Data.Message(
                            role = "assistant",
                            content = assistantContent,
                            greetingId = greetingId
                        )
                    )
                }
                consultBody.data.messages.add(
                    EventBody.Data.Message(
                        role = "user",
                        content = query,
                    )
                )
                consultBody.data.refs.addAll(refs)
                // Of the four builders, this is the only one that enables Extend.
                consultBody.data.extend = Extend(true)
                consultBody.chatId = chatId
                consultBody.data.ttsConfig = ttsConfig
                consultBody.data.streamId = streamId
                consultBody.data.kimiplusId = kimiplusId
            }
        }

        /**
         * Only segmentId and chatId are set. The messages, refs and ttsConfig in continueBody stay
         * at their defaults, and consultBody is left entirely default.
         */
        fun buildContinueEvent(chatId: String, segmentId: String) = StreamReqEvent().apply {
            action = "continue"
            continueBody.data.segmentId = segmentId
            continueBody.chatId = chatId
        }

        /**
         * The top-level action stays "consult", while data.action "variant" marks the request.
         * Unlike re-ask, no streamId is set, so it keeps its empty default.
         */
        fun buildVariantEvent(
            chatId: String,
            segmentId: String,
            query: String,
            refs: List<String>,
            kimiplusId: String,
            ttsConfig: TtsConfig,
        ): StreamReqEvent {
            return StreamReqEvent().apply {
                action = "consult"
                consultBody.data.messages.add(
                    EventBody.Data.Message(
                        role = "user", content = query
                    )
                )
                consultBody.data.refs.addAll(refs)
                consultBody.data.segmentId = segmentId
                consultBody.data.action = "variant"
                consultBody.data.ttsConfig = ttsConfig
                consultBody.chatId = chatId
                consultBody.data.kimiplusId = kimiplusId
            }
        }

        /**
         * This matches the variant builder except that data.action is "ask" and a streamId is also
         * supplied.
         */
        fun buildReAskEvent(
            chatId: String,
            segmentId: String,
            query: String,
            streamId: String,
            refs: List<String>,
            ttsConfig: TtsConfig,
            kimiplusId: String,
        ): StreamReqEvent {
            return StreamReqEvent().apply {
                action = "consult"
                consultBody.data.messages.add(
                    EventBody.Data.Message(
                        role = "user", content = query
                    )
                )
                consultBody.data.refs.addAll(refs)
                consultBody.data.segmentId = segmentId
                consultBody.data.action = "ask"
                consultBody.chatId = chatId
                consultBody.data.ttsConfig = ttsConfig
                consultBody.data.streamId = streamId
                consultBody.data.kimiplusId = kimiplusId
            }
        }
    }
}
