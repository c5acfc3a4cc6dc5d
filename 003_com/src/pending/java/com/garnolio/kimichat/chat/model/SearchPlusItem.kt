/*
 * Serializable event and message pair; absent fields decode as SearchPlus and a default message.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchPlusItem(val event: StreamEventType = StreamEventType.SearchPlus, val msg: SearchPlusMessage = SearchPlusMessage())
