/*
 * Turns an (index, feed) key function into an index-only one by looking up the feed at that index
 * first.
 */
package com.garnolio.kimichat.community.ui

import com.garnolio.kimi.proto.moment.v1.Feed

class ItemsIndexedKey(
    private val key: (Int, Feed) -> Any,
    private val items: List<Feed>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}
