/*
 * Same index-to-key adapter as IndexedItemKey, for a plain UserInfo list instead of search
 * entries.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimi.proto.moment.v1.UserInfo

class IndexedItemKeyFallback(
    private val key: (index: Int, item: UserInfo) -> Any,
    private val items: List<UserInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
