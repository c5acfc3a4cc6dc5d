/*
 * Groups a serializable request carrying a share_id and options with a response carrying a
 * chat_id; the outer class has no fields of its own.
 */
package com.garnolio.kimichat.share.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CreateChatIdByShareId {
    @Serializable
    data class Req(
        @SerialName("share_id")
        val shareId: String = "",
        @SerialName("options")
        val options: Options = Options(),
        @SerialName("use_origin_chat_title")
        val useOriginChatTitle: Boolean = false,
    ) {
        /**
         * Every flag defaults to true, so a bare Options() enables all three.
         */
        @Serializable
        data class Options(
            @SerialName("with_file")
            val withFile: Boolean = true,
            @SerialName("with_search")
            val withSearch: Boolean = true,
            @SerialName("with_url_file")
            val withUrlFile: Boolean = true,
        )
    }

    @Serializable
    data class Resp(
        @SerialName("chat_id")
        val chatId: String = "",
    )
}
