/*
 * Groups the JSON request and response models for sharing a voice, mapping snake_case keys through
 * SerialName and letting defaults fill absent fields.
 */
package com.garnolio.kimichat.chat.ui.call.voice.model

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class VoiceShare {
    /**
     * Only title has no default, so every request must supply it.
     */
    @Serializable
    data class Req(
        val id: String = "",
        @SerialName(value = "share_count") val shareCount: Int = 0,
        val title: String,
        @SerialName("user_avatar_url") val userAvatarUrl: String = "",
        @SerialName("user_name") val userName: String = "",
    )

    @Serializable
    data class Resp(val data: Data = Data()) {
        var voiceTitle = ""
        /**
         * True only when a share link came back; a default Resp has an empty link and fails.
         */
        fun valid() = data.shareLink.isNotEmpty()

        @Serializable
        data class Data(
            @SerialName("share_id") val shareId: String = "",
            @SerialName("share_link") val shareLink: String = "",
            @SerialName("share_comment") val shareComment: String = "",
            @SerialName("share_pic_b64") val sharePicB64: String = ""
        ) {
            var imageBitmap: ImageBitmap? = null
        }
    }
}
