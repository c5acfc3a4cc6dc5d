/*
 * Turns a caller's key function into an index-only key lookup, passing it both the index and
 * items[index].
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem

class IndexedItemKey(
    private val key: (index: Int, item: SearchUsersResponseItem) -> Any,
    private val items: List<SearchUsersResponseItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
