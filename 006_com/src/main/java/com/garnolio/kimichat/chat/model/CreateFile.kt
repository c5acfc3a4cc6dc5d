/*
 * Describes the JSON request body for creating a file with kotlinx.serialization; snake_case keys
 * are mapped via SerialName, and only compressed, meta, name and type lack defaults.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CreateFile {
    /**
     * fileId, objectName and originFileId are var, so they can be filled in after construction;
     * under the library's default Json settings, fields left at their defaults are omitted when
     * encoding.
     */
    @Serializable
    data class Req(
        val compressed: Boolean,
        @SerialName("file_id") var fileId: String = "",
        val global: Boolean = false,
        @SerialName("in_loong_chat")
        val inLoongChat: Boolean = false,
        val meta: Map<String, String>,
        val name: String,
        @SerialName("object_name") var objectName: String = "",
        @SerialName("origin_file_id") var originFileId: String = "",
        @SerialName("parent_id") val parentId: String = "",
        val type: String,
        val size: Long = 0,
        val uri: String = "",
    )
}
