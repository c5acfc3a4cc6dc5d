/*
 * Holds the share options as a list of items, each pairing a Compose resource icon and title with
 * the ShareChannelType it selects.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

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
