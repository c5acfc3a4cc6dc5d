/*
 * Holds the share targets to display, each pairing an icon and a title resource with the
 * ShareChannelType it triggers.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.share.lib.ShareChannelType
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

internal data class ShareData(
    val items: List<Item>
) {
    data class Item(
        val icon: DrawableResource,
        val title: StringResource,
        val shareType: ShareChannelType,
    )
}
