/*
 * Immutable value pairing a MessageItem with page numbers, a character index, refIndex and refId.
 */
package com.garnolio.kimichat.chat.refs

import com.garnolio.kimichat.chat.model.MessageItem

data class ReferenceData(
    val messageItem: MessageItem,

    //真实页码
    val zIdx: Int,

    val refIndex: Int,

    val refId: String,

    //字符下标
    val sIdx: Int,

    //显示页码
    val pageIndex: Int
)
