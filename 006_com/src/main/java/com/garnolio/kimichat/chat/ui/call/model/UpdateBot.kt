/*
 * Wraps Req, a serializable request of call options sent with snake_case JSON keys.
 */
package com.garnolio.kimichat.chat.ui.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class UpdateBot {
    @Serializable
    data class Req(
        @SerialName("auto_interrupt")
        val autoInterrupt: Boolean = false,
        @SerialName("topic_id")
        val topicId: String = "",
        @SerialName("play_topic_msg")
        val playTopicMsg: Boolean = false,
        @SerialName("tone_conf")
        val toneConfig: ToneConfig = ToneConfig()
    )
}
