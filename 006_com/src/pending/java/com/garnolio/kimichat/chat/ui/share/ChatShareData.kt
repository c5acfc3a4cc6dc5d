/*
 * Holds what the share panel shows: items, each pairing an icon and title with a share type, and
 * the spacing between items, 16 dp unless given.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class ChatShareData(
    val items: List<Item>,
    val itemSpace: Dp = 16.dp
) {
    data class Item(
        val icon: DrawableResource,
        val title: StringResource,
        val chatShareType: ChatShareType
    )
}
