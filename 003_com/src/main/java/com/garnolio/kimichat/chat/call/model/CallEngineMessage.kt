/*
 * Models a serializable message from a call engine. An integer type says what the message carries,
 * and the nested payload holds the subtitle, status, metric and segment fields. Every field has a
 * default, so JSON that lacks a key still decodes. Boolean getters sort a message by comparing
 * type, and for chat metrics also payload.type, against the companion constants.
 */
package com.garnolio.kimichat.chat.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallEngineMessage(
    val type: Int = 0,
    val sender: String = "",
    val payload: Payload = Payload()
) {
    /**
     * Declared in the class body rather than the constructor, so the data class's equals,
     * hashCode, toString and copy ignore it.
     */
    var consumed: Boolean = false

    companion object {
        const val MESSAGE_TYPE_REALTIME_SUBTITLE = 10000
        const val MESSAGE_TYPE_AI_STATUS = 10001
        const val MESSAGE_TYPE_CHAT_METRIC = 10002
        const val MESSAGE_TYPE_AI_MATRIX = 10020

        const val AI_STATUS_LISTENING = 1
        const val AI_STATUS_THINKING = 2
        const val AI_STATUS_TALKING = 3
        const val AI_STATUS_INTERRUPTED = 4
    }

    val isRealtimeSubtitle: Boolean
        get() = type == MESSAGE_TYPE_REALTIME_SUBTITLE

    val isAIStatus: Boolean
        get() = type == MESSAGE_TYPE_AI_STATUS
    val isAIMatrix: Boolean
        get() = type == MESSAGE_TYPE_AI_MATRIX

    val isChatMetric: Boolean
        get() = type == MESSAGE_TYPE_CHAT_METRIC

    /**
     * True only for the four listed type codes; the default type 0 gives false.
     */
    val isValid: Boolean
        get() = isAIMatrix || isAIStatus || isRealtimeSubtitle || isChatMetric

    /**
     * Needs both type 10002 and payload.type "sent_msg"; a "sent_msg" payload under any other type
     * is not counted.
     */
    val isSendMessage : Boolean
        get() = isChatMetric && payload.type == "sent_msg"

    val isReceiveMessage : Boolean
        get() = isChatMetric && payload.type == "recv_msg"

    @Serializable
    data class Payload(
        val text: String = "",
        @SerialName("translation_text") val translationText: String = "",
        @SerialName("start_time") val startTime: String = "",
        @SerialName("end_time") val endTime: String = "",
        @SerialName("roundid") val roundId: String = "",
        val end: Boolean = false,
        var timestamp: Long = 0,
        val state: Int = 0,
        val metric: String = "",
        val value: Int = 0,
        val tag: Tag = Tag(),
        @SerialName("metainfo") val metaInfo: MetaInfo = MetaInfo(),
        val type: String = "",
        @SerialName("user_segment_id") val userSegmentId: String = "",
        @SerialName("assistant_segment_id") val assistantSegmentId: String = ""
    ) {
        @Serializable
        data class Tag(
            @SerialName("roundid") val roundId: String = "",
            val code: Int = 0,
            val message: String = ""
        )

        @Serializable
        data class MetaInfo(
            val action: String = ""
        )
    }
}
