/*
 * Adapts a key function that takes an index and an item into one that takes only an index, by
 * looking up the item in the list.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimi.proto.moment.v1.HashtagItem

private class TopicItemKey(
    private val key: (index: Int, item: HashtagItem) -> Any,
    private val items: List<HashtagItem>
) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
