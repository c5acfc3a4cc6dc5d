/*
 * Holds the set of share targets offered for a chat, each pairing an icon, a title resource, a
 * ChatShareType and two colours. BuildShareItem is composable only so that its colour defaults can
 * read the current theme, so it must be called inside composition.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.theme.KimiComposeTheme

internal data class ChatShareData(val shareItems: List<Item>) {

    data class Item(
        val icon: org.jetbrains.compose.resources.DrawableResource,
        val title: org.jetbrains.compose.resources.StringResource,
        val chatShareType: ChatShareType,
        val kimiShareBgColor: Color,
        val kimiShareIconColor: Color,
        val needRoundCircleBack: Boolean = false,
    )

    companion object {

        /**
         * The parameter order differs from Item's: needRoundCircleBack comes before the two
         * colours here.
         */
        @Composable
        fun BuildShareItem(
            icon: org.jetbrains.compose.resources.DrawableResource,
            title: org.jetbrains.compose.resources.StringResource,
            chatShareType: ChatShareType,
            needRoundCircleBack: Boolean = false,
            kimiShareBgColor: Color = KimiComposeTheme.colors.bgTertiary,
            kimiShareIconColor: Color = KimiComposeTheme.colors.labelsPrimary,
        ): Item {
            // Arguments are positional in Item's order, where the background colour comes before
            // the icon colour. Swapping the two Color values would compile but silently exchange
            // the colours.
            return Item(icon, title, chatShareType, kimiShareBgColor, kimiShareIconColor, needRoundCircleBack)
        }
    }
}
