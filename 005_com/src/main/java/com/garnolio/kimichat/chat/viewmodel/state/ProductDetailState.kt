/*
 * Immutable state for a product detail view: whether it is shown, the message it belongs to and
 * its products, defaulting to hidden and empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.chat.model.MessageItem

@Stable
data class ProductDetailState(
    val show: Boolean = false,
    val messageItem: MessageItem = MessageItem.Empty,
    val productList: List<ProductRef.Product> = emptyList(),
)
