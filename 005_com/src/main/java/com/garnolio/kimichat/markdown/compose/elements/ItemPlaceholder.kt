/*
 * Maps each index to null after reading that item from items.
 */
package com.garnolio.kimichat.markdown.compose.elements

public fun ItemPlaceholder(items: List<Any?>): (Int) -> Any? = { index ->
    val type = items[index]
    null
}
