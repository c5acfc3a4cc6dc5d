/*
 * Adapts a two-argument key function so callers can look up keys by index alone, passing
 * items[index] along.
 */
package com.garnolio.kimichat.markdown.compose.elements

internal fun ItemKeyFunction(key: (Int, Any?) -> Any, items: List<Any?>): (Int) -> Any = { index ->
    key(index, items[index])
}
