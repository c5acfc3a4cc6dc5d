/*
 * Pairs a message item with two integer indices and a reference id.
 */
package com.garnolio.kimichat.chat.refs

import com.garnolio.kimichat.chat.model.MessageItem

data class ReferenceData(
    val messageItem: MessageItem,
    val zIdx: Int,
    val refIndex: Int,
    val refId: String,
)
