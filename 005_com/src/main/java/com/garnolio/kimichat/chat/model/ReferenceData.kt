/*
 * Pairs a message with one reference and a list of references that is empty unless given.
 */
package com.garnolio.kimichat.chat.model

data class ReferenceData(
    val messageItem: MessageItem,
    val refItem: RefItem,
    val refItems: List<RefItem> = listOf()
)
