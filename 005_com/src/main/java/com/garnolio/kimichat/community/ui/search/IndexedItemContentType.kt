/*
 * Gives every index a null content type, though reading items[index] still throws for an
 * out-of-range index.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem

class IndexedItemContentType(
    private val items: List<SearchUsersResponseItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
