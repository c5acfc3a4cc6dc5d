/*
 * Holds whether a product detail view is shown, the message it belongs to and its product list.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment

@Stable
data class ProductDetailState(
    val show: Boolean = false,
    val messageItem: MessageItem = MessageItem(),
    val productList: List<Segment.Zone.Section.Product> = emptyList()
)
