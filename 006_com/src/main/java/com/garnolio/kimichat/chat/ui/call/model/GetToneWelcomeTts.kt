/*
 * Pairs a serializable request carrying kind, tone_id and topic_id with a response whose nested
 * data holds an audition_url string.
 */
package com.garnolio.kimichat.chat.ui.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class GetToneWelcomeTts {
    @Serializable
    data class Req(
        val kind: String = "",
        @SerialName("tone_id")
        val toneId: String = "",
        @SerialName("topic_id")
        val topicId: String = ""
    )

    /**
     * If data or audition_url is missing from the JSON, the defaults decode it as an empty Data
     * and an empty string rather than failing.
     */
    @Serializable
    data class Resp(
        val data: Data = Data()
    ) {
        @Serializable
        data class Data(
            @SerialName("audition_url")
            val auditionUrl: String = ""
        )
    }
}
