/*
 * Decodes an error payload into a type and message, both defaulting to empty strings.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorInfo(
    // e.g. kimi.completion.token_length_too_long
    @SerialName("error_type")
    val errorType: String = "",
    val message: String = ""
) {
    /**
     * Exact string match, so any other spelling or casing returns false.
     */
    fun isTokenTooLongError(): Boolean = errorType == "kimi.completion.token_length_too_long"
}
