/*
 * Groups a user id, chat id and Attachment list decoded from snake_case JSON; any absent key takes
 * its default.
 */
package com.garnolio.kimichat.model

import com.garnolio.kimichat.chat.model.Attachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WXFilesFromKimiMiniPro(
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("chat_id")
    val chatId: String = "",
    @SerialName("files")
    val files: List<Attachment> = emptyList()
) {
    /**
     * Looks only at files, so ids set with no attachments still count as empty.
     */
    fun isEmpty(): Boolean {
        return this.files.isEmpty()
    }
}
