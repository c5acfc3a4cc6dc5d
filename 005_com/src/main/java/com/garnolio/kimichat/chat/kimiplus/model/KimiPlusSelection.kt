/*
 * Serializable pairing of KimiPlus bots with a tag name read from the tag_name key.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so either may be absent when decoding.
 */
@Serializable
data class KimiPlusSelection(
    val bots: List<KimiPlus> = emptyList(),
    @SerialName("tag_name")
    val tagName: String = ""
)
