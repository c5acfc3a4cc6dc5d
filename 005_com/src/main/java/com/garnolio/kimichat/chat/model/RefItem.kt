/*
 * Immutable value record for one reference; any argument left out defaults to an empty string or
 * -1.
 */
package com.garnolio.kimichat.chat.model

data class RefItem(
    val chatId: String = "",
    val messageId: String = "",
    val refHashCode: Int = -1,
    val pageIndex: Int = -1,
    val blockId: String = "",
    val refId: Int = -1,
    val refIndex: Int = -1
)
