/*
 * Wraps a share item as a no-argument click callback that passes the item's shareType to
 * onItemClick.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.share.lib.ShareChannelType

internal class ItemClickAction(private val onItemClick: (ShareChannelType) -> Unit, val item: TableShareData.Item): () -> Unit {
    override fun invoke() {
        onItemClick(item.shareType)
    }
}
