/*
 * Serializable payload pairing user and chat ids with an attachment list; every field has a
 * default, so missing JSON keys decode to empty values.
 */
package com.garnolio.kimichat.model

import com.garnolio.kimichat.chat.model.Attachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WXFilesFromKimiMiniPro(
    @SerialName("user_id")
    val userId:String = "",
    @SerialName("chat_id")
    val chatId: String = "",
    @SerialName("files")
    val files:List<Attachment> = emptyList()
) {
    /**
     * Calls block with this model only when files holds at least one attachment; otherwise does
     * nothing.
     */
    fun ifNotEmpty(block:(model:WXFilesFromKimiMiniPro)->Unit) {
        if (files.isNotEmpty()) {
            block(this)
        }
    }
}
