/*
 * Builds a list item key from an index by passing the index and items[index] to key, so an index
 * outside items throws.
 */
package com.garnolio.kimichat.chat.ui.call

class KimiTalkingTextItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
