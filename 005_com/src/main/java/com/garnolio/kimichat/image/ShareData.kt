/*
 * Holds the share options for an image, each pairing an icon and title resource with a channel
 * type.
 */
package com.garnolio.kimichat.image

import com.garnolio.kimichat.share.lib.ShareChannelType
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

internal data class ShareData(
    val items: List<Item>
) {
    data class Item(
        val icon: DrawableResource,
        val title: StringResource,
        val shareType: ShareChannelType
    )
}
