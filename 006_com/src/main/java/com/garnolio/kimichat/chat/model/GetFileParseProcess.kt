/*
 * Declares a serializable request carrying ids and an optional kimiplus_id value.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GetFileParseProcess {
    /**
     * Both fields have defaults, so decoding accepts input that lacks either key.
     */
    @Serializable
    data class Req(
        val ids: List<String> = emptyList(),
        @SerialName("kimiplus_id")
        val kimiplusId: String? = null
    )
}
