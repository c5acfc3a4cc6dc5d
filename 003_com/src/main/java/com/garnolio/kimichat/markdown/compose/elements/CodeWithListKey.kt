/*
 * Supplies lazy-list keys by passing each index and its item to key.
 */
package com.garnolio.kimichat.markdown.compose.elements

class CodeWithListKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
