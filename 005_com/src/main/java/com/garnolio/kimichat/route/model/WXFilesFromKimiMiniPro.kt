/*
 * Holds a JSON payload of file attachments tied to a user and chat, mapping snake_case keys; every
 * field has an empty or zero default, so keys missing from the JSON still decode.
 */
package com.garnolio.kimichat.route.model

import com.garnolio.kimi.proto.kimi.file.v1.FileType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WXFilesFromKimiMiniPro(
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("chat_id")
    val chatId: String = "",
    @SerialName("files")
    val files: List<Attachment> = listOf(),
) {
    /**
     * Looks only at files, so a payload with user and chat ids but no attachments still counts as
     * empty.
     */
    fun isEmpty(): Boolean = files.isEmpty()

    @Serializable
    data class Attachment(
        val id: String = "",
        var name: String = "",
        @SerialName("presigned_url")
        var url: String = "",
        var size: Long = 0,
        var type: FileType = FileType.FILE_TYPE_UNSPECIFIED,
        @SerialName("content_type")
        var contentType: String = "",
    )
}
