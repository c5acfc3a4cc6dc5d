/*
 * Content-type lookup for a topic list that returns null for every index. Indexing items still
 * throws for an out-of-range index.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimi.proto.moment.v1.HashtagItem

private class TopicItemContentType(
    private val items: List<HashtagItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index].let {
            null
        }
    }
}
