/*
 * Defines a serializable request carrying a kind plus snake_case tone and topic ids, and a
 * response whose nested data holds one audition_url string.
 */
package com.garnolio.kimichat.chat.call.model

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
     * Defaults on every field let JSON with missing keys decode to empty values instead of
     * failing.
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
