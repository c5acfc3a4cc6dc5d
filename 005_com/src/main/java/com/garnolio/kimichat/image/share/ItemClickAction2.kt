/*
 * Wraps a share item as a no-argument click callback, used by SingleClickItemAction2, that passes
 * the item's shareType to onItemClick.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.share.lib.ShareChannelType

internal class ItemClickAction2(private val onItemClick: (ShareChannelType) -> Unit, val item: TableShareData.Item): () -> Unit {
    override fun invoke() {
        onItemClick(item.shareType)
    }
}
