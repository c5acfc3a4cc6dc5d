/*
 * A subtitle line tagged with its round id; only end and sendBy can change.
 */
package com.garnolio.kimichat.chat.ui.call

data class CallSubtitleItem(
    val content: String,
    val isKimi: Boolean = false,
    val roundId: String = "",
    var end: Boolean = false,
    var sendBy: SendBy = SendBy.Voice
)
