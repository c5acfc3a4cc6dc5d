package com.garnolio.kimichat.chat.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapper type; every Req field has a default, so Req() builds a request with interrupting off and
 * no topic.
 */
class UpdateBot {
    /**
     * Request body of the call bot update: interrupt switch, topic, whether the topic message is
     * played, and the voice.
     */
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
