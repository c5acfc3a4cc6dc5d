package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 音频引用数据
 */
@Serializable
data class AudioRef(
    /** 是否音频输入 */
    @SerialName("audio_input") var audioInput: Boolean = false,
    /** 源ID */
    @SerialName("source_id") var sourceId: String = "",
)
