/*
 * Builds the JSON-serializable request that starts or resumes a streamed chat reply, keyed by
 * action names such as "consult" and "continue". A StreamReqEvent always carries both a consult
 * body and a continue body built from defaults. Each companion builder starts from a fresh event
 * and fills only the body its action needs, mutating the nested mutable fields in place.
 * Consult-style builders also set an inner data action ("variant" or "ask") to tell apart requests
 * that share the outer "consult" action.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StreamReqEvent(
    var action: String = "",
    @SerialName("consult_body") val consultBody: EventBody = EventBody(),
    @SerialName("continue_body") val continueBody: EventBody = EventBody()
) {
    companion object {
        fun buildConsultEvent(
            chatId: String,
            streamId: String,
            userContent: String,
            assistantContent: String = "",
            greetingId: String = "",
            refs: List<String>,
            ttsConfig: TtsConfig,
            kimiplusId: String,
            useResearch: Boolean = false,
            sceneLabels: List<String>,
            audioId: String = "",
            ratio: String = "",
            useImageGen: Boolean = false
        ): StreamReqEvent {
            // Default arguments are evaluated on each constructor call, so this instance gets its
            // own EventBody, Data and message lists, and the adds below never leak into another
            // event.
            val data = StreamReqEvent()
            data.action = "consult"
            // The greeting goes in first so the history reads assistant then user. With greetingId
            // "g1", messages becomes [assistant "g1", user]; with an empty greetingId, only the
            // user message is sent.
            if (greetingId.isNotEmpty()) {
                data.consultBody.data.messages.add(
                    EventBody.Data.Message(
                        "assistant",
                        assistantContent,
                        greetingId
                    )
                )
            }
            data.consultBody.data.messages.add(EventBody.Data.Message("user", userContent))
            data.consultBody.data.refs.addAll(refs)
            data.consultBody.data.extend = Extend(true)
            data.consultBody.chatId = chatId
            data.consultBody.data.ttsConfig = ttsConfig
            data.consultBody.data.streamId = streamId
            data.consultBody.data.kimiplusId = kimiplusId
            data.consultBody.data.useResearch = useResearch
            data.consultBody.data.sceneLabels = sceneLabels
            // The ratio is written even when empty, which leaves the default ImageGemParams value
            // unchanged.
            data.consultBody.data.imageGenParams.ratio = ratio
            data.consultBody.data.useImageGen = useImageGen
            // With an empty audioId, the default AudioRef() stays in place rather than one built
            // from the id.
            if (audioId.isNotEmpty()) {
                data.consultBody.data.audioRef = AudioRef(true, audioId)
            }
            return data
        }

        /**
         * Only continueBody is filled; consultBody keeps all its defaults, and the outer action
         * tells the two apart.
         */
        fun buildContinueEvent(chatId: String, segmentId: String) = StreamReqEvent().apply {
            action = "continue"
            continueBody.data.segmentId = segmentId
            continueBody.chatId = chatId
        }

        fun buildVariantEvent(
            chatId: String,
            segmentId: String,
            userContent: String,
            refs: List<String>,
            kimiplusId: String,
            ttsConfig: TtsConfig
        ) = StreamReqEvent().apply {
            // The outer action stays "consult", and the inner data action "variant" plus segmentId
            // mark this as a variant of an existing segment; streamId, useResearch and sceneLabels
            // keep their defaults.
            action = "consult"
            consultBody.data.messages.add(EventBody.Data.Message("user", userContent))
            consultBody.data.refs.addAll(refs)
            consultBody.data.segmentId = segmentId
            consultBody.data.action = "variant"
            consultBody.data.ttsConfig = ttsConfig
            consultBody.chatId = chatId
            consultBody.data.kimiplusId = kimiplusId
        }

        fun buildReAskEvent(
            chatId: String,
            segmentId: String,
            userContent: String,
            streamId: String,
            refs: List<String>,
            ttsConfig: TtsConfig,
            kimiplusId: String,
            useResearch: Boolean = false
        ) = StreamReqEvent().apply {
            // Same outer "consult" action as a variant, but the inner action is "ask", and this
            // builder also sets streamId and useResearch.
            action = "consult"
            consultBody.data.messages.add(EventBody.Data.Message("user", userContent))
            consultBody.data.refs.addAll(refs)
            consultBody.data.segmentId = segmentId
            consultBody.data.action = "ask"
            consultBody.chatId = chatId
            consultBody.data.ttsConfig = ttsConfig
            consultBody.data.streamId = streamId
            consultBody.data.kimiplusId = kimiplusId
            consultBody.data.useResearch = useResearch
        }

    }

    /**
     * Shared shape for both the consult and continue bodies; chatId is the only field directly at
     * this level.
     */
    @Serializable
    data class EventBody(
        val data: Data = Data(),
        @SerialName("chat_id") var chatId: String = ""
    ) {
        /**
         * No builder here touches useSearch, so every event they produce keeps it true, and
         * kimiplusId is "kimi" unless a builder overrides it.
         */
        @Serializable
        data class Data(
            @SerialName("kimiplus_id") var kimiplusId: String = "kimi",
            @SerialName("use_search") var useSearch: Boolean = true,
            var extend: Extend = Extend(),
            val messages: MutableList<Message> = mutableListOf(),
            @SerialName("use_research") var useResearch: Boolean = false,
            @SerialName("stream_id") var streamId: String = "",
            val refs: MutableList<String> = mutableListOf(),
            @SerialName("tts_config") var ttsConfig: TtsConfig = TtsConfig(),
            @SerialName("segment_id") var segmentId: String = "",
            var action: String = "",
            @SerialName("scene_labels") var sceneLabels: List<String> = listOf(),
            @SerialName("audio_ref") var audioRef: AudioRef = AudioRef(),
            @SerialName("use_image_gen") var useImageGen: Boolean = false,
            @SerialName("image_gen_params") var imageGenParams: ImageGemParams = ImageGemParams()
        ) {
            /**
             * greetingId is only non-empty on the assistant greeting added by buildConsultEvent;
             * user messages leave it at "".
             */
            @Serializable
            data class Message(
                val role: String = "",
                val content: String = "",
                @SerialName("greeting_id") val greetingId: String = ""
            )

            @Serializable
            data class ImageGemParams(
                var ratio: String = ""
            )
        }
    }
}
