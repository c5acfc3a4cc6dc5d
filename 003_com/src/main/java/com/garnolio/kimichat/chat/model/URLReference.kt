/*
 * Serializable record of a referenced URL, its icon_url and a status that defaults to the nested
 * unknown constant.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class URLReference(
    var id: String = "",
    var status: String = Status.UNKNOWN,
    var url: String = "",
    @SerialName("icon_url")
    var iconUrl: String = ""
) {
    /**
     * Status is a plain String rather than an enum, so values outside these constants still
     * deserialize.
     */
    object Status {
        const val WAITING = "waiting"
        const val PARSING = "parsing"
        const val PARSED = "parsed"
        const val FAILED = "failed"
        const val UNKNOWN = "unknown"
    }
}
