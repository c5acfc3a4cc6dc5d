package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.json.KimiJson
import kotlinx.serialization.Serializable

/**
 * Every field defaults to empty, so keys missing from a completed payload decode as empty strings.
 */
@Serializable
data class ToolContent(
    val old: String = "",
    val new: String = "",
    val entry: String = "",
    val version: String = ""
) {
    companion object {
        /** Completes possibly truncated JSON before decoding it; returns null for empty or undecodable input. */
        fun decodeWithJsonCompleter(content: String): ToolContent? {
            // Empty content returns before reaching the completer.
            if (content.isEmpty()) return null
            val completed = KimiJson.jsonCompleter.complete(content)
            return KimiJson.decode<ToolContent>(completed)
        }
    }
}
