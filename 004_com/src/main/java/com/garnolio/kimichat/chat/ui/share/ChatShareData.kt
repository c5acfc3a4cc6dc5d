/*
 * Holds the share targets for a chat share UI; each target is an Item built through the composable
 * BuildShareItem, so any color left unspecified falls back to the current theme.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.theme.KimiComposeTheme
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class ChatShareData(
    val shareItems: List<Item>
) {
    companion object {
        @Composable
        fun BuildShareItem(
            icon: DrawableResource,
            title: StringResource,
            enable: Boolean = true,
            chatShareType: ChatShareType,
            needRoundCircleBack : Boolean = false,
            kimiShareBgColor: Color = KimiComposeTheme.colors.bgTertiary,
            kimiShareIconColor: Color = KimiComposeTheme.colors.labelsPrimary,
        ): Item =
            Item(icon, title, enable, chatShareType, kimiShareBgColor, kimiShareIconColor,needRoundCircleBack)
    }
    data class Item(
        val icon: DrawableResource,
        val title: StringResource,
        val enable: Boolean = true,
        val chatShareType: ChatShareType,
        val kimiShareBgColor: Color,
        val kimiShareIconColor: Color,
        val needRoundCircleBack : Boolean = false,
    )
}
