package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 停止AI回答请求
 */
@Serializable
class CancelChatRequest {

    /**
     * Body for stopping an answer. With kotlinx default settings, fields left at their defaults
     * (empty segment_id, wait_sync true) are omitted from the encoded JSON unless encodeDefaults
     * is enabled.
     */
    @Serializable
    data class Req(

        /**
         * 停止时已延展后文长度
         * 当前已见属性：
         * - number
         */
        val index: Int,
        /**
         * 停止时已延展后文
         * 当前已见属性：
         * - string
         */
        val last: String,
        /**
         * 停止时所处Segment id
         * 当前已见属性：
         * - string
         */
        @SerialName("segment_id")
        val segmentId: String = "",
        /**
         * 需要等待同步
         * 当前已见属性：
         * - boolean
         */
        @SerialName("wait_sync")
        val waitSync: Boolean = true
    )

}
