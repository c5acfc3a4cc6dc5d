/*
 * Content-type lookup for the subtitle list that returns null as the type for every index.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.call.CallSubtitleItem

private class ItemsIndexedContentType(
    private val  items:  List<CallSubtitleItem>,
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
