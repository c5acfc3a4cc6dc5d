/*
 * Describes the entries of a share table. Each Item pairs an icon and title resource with a
 * ShareChannelType and the colors used to draw it. BuildShareItem is composable because its color
 * defaults read KimiComposeTheme.colors, so it must be called from a composable.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class TableShareData(
    val items: List<Item>
) {
    /**
     * shareType is the value that ItemClickAction forwards to onItemClick when the item is
     * clicked.
     */
    data class Item(
        val icon: DrawableResource,
        val title: org.jetbrains.compose.resources.StringResource,  //title
        val shareType: ShareChannelType,
        val kimiShareBgColor: Color,  //背景色
        val kimiShareIconColor: Color,  //icon色值
        val needRoundCircleBack: Boolean = false,   //是否需要圆底色
    )

    companion object {
        @Composable
        fun BuildShareItem(
            icon: DrawableResource,
            title: org.jetbrains.compose.resources.StringResource,
            shareType: ShareChannelType,
            needRoundCircleBack: Boolean = false,   //是否需要圆底色
            kimiShareBgColor: Color = KimiComposeTheme.colors.bgTertiary,  //背景色
            kimiShareIconColor: Color = KimiComposeTheme.colors.labelsPrimary,  //icon色值
        ): Item {
            // Passes every argument through unchanged. Only the two color parameters gain theme
            // defaults here, since Item itself has none.
            return Item(
                icon = icon,
                title = title,
                shareType = shareType,
                kimiShareBgColor = kimiShareBgColor,
                kimiShareIconColor = kimiShareIconColor,
                needRoundCircleBack = needRoundCircleBack,
            )
        }
    }
}
