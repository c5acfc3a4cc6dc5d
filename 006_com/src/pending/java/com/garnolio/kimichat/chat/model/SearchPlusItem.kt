/*
 * Serializable stream item pairing a SearchPlus event with its message, both defaulted.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchPlusItem(
    val event: StreamEventType = StreamEventType.SearchPlus,
    val msg: SearchPlusMessage = SearchPlusMessage(),
)
