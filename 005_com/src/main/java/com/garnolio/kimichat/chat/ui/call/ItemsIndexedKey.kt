/*
 * Adapts a key function that takes an index and a subtitle into an index-only lookup by first
 * fetching items[index].
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.call.CallSubtitleItem

private class ItemsIndexedKey(
    private val key: (Int, CallSubtitleItem) -> Any,
    private val items:List<CallSubtitleItem>,
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
