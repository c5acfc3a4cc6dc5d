/*
 * Describes the share channels offered for a table. Each item pairs an icon, title and channel
 * type with its background and icon colors. The builder is composable because its color defaults
 * are read from the current theme.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

internal data class TableShareData(
    val items: List<Item>
) {
    data class Item(
        val icon: DrawableResource,
        val title: StringResource,
        val shareType: ShareChannelType,
        val kimiShareBgColor: Color,
        val kimiShareIconColor: Color,
        val needRoundCircleBack: Boolean = false
    )

    companion object {
        /**
         * Its parameter order differs from Item's, so the call below reorders the arguments to
         * match Item's fields.
         */
        @Composable
        fun BuildShareItem(
            icon: DrawableResource,
            title: StringResource,
            shareType: ShareChannelType,
            needRoundCircleBack: Boolean = false,
            kimiShareBgColor: Color = KimiComposeTheme.colors.bgTertiary,
            kimiShareIconColor: Color = KimiComposeTheme.colors.labelsPrimary,
        ): Item {
            // needRoundCircleBack moves from the builder's fourth parameter to Item's last field.
            return Item(icon, title, shareType, kimiShareBgColor, kimiShareIconColor, needRoundCircleBack)
        }
    }
}
