/*
 * Maps an index to the runtime class name of that feed item; an out-of-range index throws.
 */
package com.garnolio.kimichat.community.ui

import com.garnolio.kimi.proto.moment.v1.Feed

class ItemsIndexedContentType(
    private val items: List<Feed>
) : ((Int) -> String) {
    override fun invoke(index: Int): String =
        items[index]::class.java.name
}
