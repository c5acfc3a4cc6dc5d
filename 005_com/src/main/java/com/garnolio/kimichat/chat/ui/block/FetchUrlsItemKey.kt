/*
 * Adapts a per-item key function into an index lookup, so index i yields key(items[i]).
 */
package com.garnolio.kimichat.chat.ui.block

private class FetchUrlsItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
