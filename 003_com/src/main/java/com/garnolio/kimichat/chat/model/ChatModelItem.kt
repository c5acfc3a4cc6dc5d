/*
 * Serializable chat model entry whose fields default to empty, with checks for a set id, a
 * non-default id, and thinking support.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatModelItem(
    val model: String = "",
    val name: String = "",
    @SerialName("short_name") val shortName: String = "",
    val description: String = "",
    val label: String = "",
    val icon: String = "",
    val thinking: Thinking = Thinking(),
) {

    companion object {

        const val DEFAULT_MODEL = "kimi"

        /**
         * Its model is empty, so isEmpty() returns true for it.
         */
        val DEFAULT_DISPLAY_MODEL = ChatModelItem(name = "", shortName = "")
    }

    fun isEmpty(): Boolean {
        return model.isEmpty();
    }

    fun isExpandModel(): Boolean {
        // Case is ignored, so "KIMI" counts as the default, and an empty id is never an expanded
        // model.
        return model.isNotEmpty() && !model.equals(DEFAULT_MODEL, ignoreCase = true)
    }

    fun supportThinking(): Boolean {
        return thinking.model.isNotEmpty()
    }
}
