package com.garnolio.kimichat.share.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Namespace only: the request and response types are nested here so both share one name. Every
 * field has a default, so decoding accepts JSON with any field absent instead of failing.
 */
@Serializable
class CreateShareV2 {
    /**
     * 创建分享请求数据类
     * @param data 分享数据
     * @param title 分享标题
     * @param source 来源
     * @param shareType 分享类型
     */
    @Serializable
    data class Req(
        val data: Data = Data(),
        @SerialName("share_type")
        val shareType: String = "",
        val source: String = "",
        val title: String = ""
    ) {
        /**
         * 分享数据
         * @param segmentIds 消息段ID列表
         * @param chatId 聊天ID
         */
        @Serializable
        data class Data(
            @SerialName("chat_id")
            val chatId: String = "",
            @SerialName("segment_ids")
            val segmentIds: List<String> = listOf()
        )
    }

    /**
     * 创建分享响应数据类
     * @param avatar 头像
     * @param content 分享内容
     * @param destination 分享目的地
     * @param h5Url H5页面URL
     * @param id 分享ID
     * @param items 分享项列表
     * @param title 分享标题
     */
    @Serializable
    data class Resp(
        val destination: String = "",
        @SerialName("h5_url")
        val h5Url: String = "",
        val id: String = "",
        val items: List<Item> = listOf(),
        val title: String = "",
        val content: String = "",
        val avatar: String = ""
    ) {
        /**
         * A response counts as usable only when the server returned a non-empty id; the other
         * fields may still be empty strings or an empty list.
         */
        fun valid():Boolean{
            return id.isNotEmpty()
        }
        /**
         * 分享项
         * @param avatar 头像信息
         * @param contextType 上下文类型
         * @param kimiPlusId Kimi Plus ID
         */
        @Serializable
        data class Item(
            val avatar: Avatar = Avatar(),
            @SerialName("context_type")
            val contextType: String = "",
            @SerialName("kimi_plus_id")
            val kimiPlusId: String = ""
        ) {
            /**
             * Both fields default to empty strings, so an item without an avatar object decodes to
             * an empty Avatar, never null.
             */
            @Serializable
            data class Avatar(
                val key: String = "",
                val url: String = ""
            )
        }
    }
}
