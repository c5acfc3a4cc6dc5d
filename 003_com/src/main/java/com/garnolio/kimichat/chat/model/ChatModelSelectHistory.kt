/*
 * Records a selected ChatModelItem alongside a list of model names as serializable data,
 * defaulting both when keys are absent.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatModelSelectHistory(
    @SerialName("item")
    val item: ChatModelItem = ChatModelItem(),
    @SerialName("model_list")
    val modelList: List<String> = emptyList(),
)
