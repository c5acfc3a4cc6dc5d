/*
 * Serializable pair of tip text and model string, each empty when missing from input.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatModelSwitch(
    val tip: String = "",
    val model: String = ""
)
