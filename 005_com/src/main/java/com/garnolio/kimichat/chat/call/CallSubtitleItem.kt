/*
 * One subtitle line; end and sendBy stay mutable after creation.
 */
package com.garnolio.kimichat.chat.call

data class CallSubtitleItem(
    val content: String,
    val isKimi: Boolean = false,
    val roundId: String = "",
    var end: Boolean = false,
    var sendBy: SendBy = SendBy.Voice
)
