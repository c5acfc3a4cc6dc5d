/*
 * Models a paged chat-history response and the request that asks for it, read and written with
 * kotlinx.serialization, and every field has a default so missing JSON keys fall back to empty
 * values. Req carries the page window plus an optional kimiplus filter and search text. Each Item
 * gives display helpers that strip newlines, a list key and a conversion into ChatSession.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent "items" key yields an empty list rather than a decode error.
 */
@Serializable
data class HistoryChat(
    val items: List<Item> = mutableListOf()
) : BaseResponse() {
    @Serializable
    data class Req(
        val offset: Int,
        val size: Int,
        @SerialName("with_default_kimiplus_id")
        val withDefaultKimiPlusId: Boolean = true,
        @SerialName("kimiplus_id")
        val kimiPlusId: String = "",
        //搜索对话
        @SerialName("q")
        val query: String = ""
    )

    @Serializable
    data class Item(
        val id: String = "", var name: String = "", val avatar: String = "",
        @SerialName("kimiplus_id")
        val defaultKimiPlusId: String = "",
        @SerialName("created_at")
        val createdAt: String = "",
        @SerialName("updated_at")
        val updatedAt: String = "",
        val status: String = "",
        @SerialName("time_tag")
        val timeTag: String = "",
        val type: String = "",
        @SerialName("highlight_content")
        val highlightContent: String = "",
        @SerialName("highlight_name")
        val highlightName: String = "",
        @SerialName("ext_info")
        val extInfo: ExtInfo = ExtInfo(),
        @SerialName("chat_extra")
        val chatExtra: ChatExtra = ChatExtra(),
        @SerialName("is_pinned_chat")
        var isPinnedChat: Boolean = false
    ) {
        var attachments: MutableList<Attachment> = mutableListOf()

        init {
            // newest quoted first; AI PPT attachments whose type isn't "ppt" are dropped
            attachments = attachments.sortedByDescending {
                it.quotedTime
            }.toMutableList()
            attachments.removeAll {
                // Case is ignored, so contentType "PPT" or "Ppt" keeps an AI PPT attachment.
                it.isAiPpt() && it.contentType.lowercase() != "ppt"
            }
        }

        fun getDisplayName(preferHighlight: Boolean = false): String {
            // The highlight is used only when asked for and non-blank; newlines are removed
            // without a space, so "Trip\nplan " gives "Tripplan".
            return (if (preferHighlight && highlightName.isNotBlank()) highlightName else name).replace(
                "\n",
                ""
            ).trim()
        }

        fun getDisplayHighlightContent() = highlightContent.replace("\n", "").trim()

        /**
         * The key changes when the item is renamed or pinned, since name and isPinnedChat are
         * vars, and the index keeps two items with the same id distinct.
         */
        fun getKey(index: Int): String = "${this.id}-$index-$name-$isPinnedChat"

        fun isVoiceChat() = extInfo.isVoiceChat

        fun containElemeOrder() = extInfo.containsElemeOrder

        /**
         * Only id, name, status, dates, kimiplus id and community come from the item; the other
         * arguments are fixed values.
         */
        fun toChatSession() =
            ChatSession(
                createdAt,
                id,
                false,
                name,
                status,
                emptyList(),
                ChatSession.ThumbStatus(),
                defaultKimiPlusId,
                chatExtra.community
            )
    }

    /**
     * Both flags read false when the key is absent.
     */
    @Serializable
    data class ExtInfo(
        @SerialName("is_voice_chat")
        val isVoiceChat: Boolean = false,
        @SerialName("contains_eleme_order")
        val containsElemeOrder: Boolean = false
    )

    @Serializable
    data class ChatExtra(
        val community: ChatSession.Community = ChatSession.Community()
    )
}
