/*
 * Wraps a key function and item list so the lazy list can ask for an item's key by index alone.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

class ExpandedChatCardKey(
    val key: (index: Int, item: Any) -> Any,
    val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {

        return key.invoke(index, items[index])
    }
}
