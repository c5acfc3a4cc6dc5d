/*
 * Holds serializable parameters for listing chats, keeping four optional fields nullable so that
 * "unset" stays distinct from an empty string or false. Each optional field pairs a getter that
 * falls back to a default with a has-check against null, while pageSize and pageToken default to 0
 * and "".
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListChatsRequest(
    @SerialName("projectId")
    val `_projectId`: String? = null,
    @SerialName("query")
    val `_query`: String? = null,
    @SerialName("kimiPlusId")
    val `_kimiPlusId`: String? = null,
    @SerialName("withMessageContent")
    val `_withMessageContent`: Boolean? = null,
    @SerialName("pageSize")
    val pageSize: Int = 0,
    @SerialName("pageToken")
    val pageToken: String = "",
) {
    val projectId: String
        get() = `_projectId` ?: ""

    val hasProjectId: Boolean
        get() = `_projectId` != null

    val query: String
        get() = `_query` ?: ""

    val hasQuery: Boolean
        get() = `_query` != null

    val kimiPlusId: String
        get() = `_kimiPlusId` ?: ""

    val hasKimiPlusId: Boolean
        get() = `_kimiPlusId` != null

    /**
     * A null _withMessageContent reads as false here, so only hasWithMessageContent tells an
     * explicit false from unset.
     */
    val withMessageContent: Boolean
        get() = `_withMessageContent` ?: false

    val hasWithMessageContent: Boolean
        get() = `_withMessageContent` != null

    companion object {
        /**
         * Default has every field unset, and default returns this same instance.
         */
        val Default = ListChatsRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListChatsRequest get() = Default
    }
}
