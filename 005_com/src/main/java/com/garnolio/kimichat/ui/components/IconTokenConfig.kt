package com.garnolio.kimichat.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * IconTokenConfig
 *
 * 图标尺寸 token
 **/
internal object IconTokenConfig {
    /**
     * In every token containerSize equals iconSize, so the icon fills its container exactly;
     * padding is added outside it, e.g. large spans 8 + 24 + 8 = 40dp.
     */
    val ICON_LARGE = IconConfig(
        padding = 8.dp,
        iconSize = 24.dp,
        containerSize = 24.dp,
    )

    val ICON_MEDIUM = IconConfig(
        padding = 4.dp,
        iconSize = 18.dp,
        containerSize = 18.dp,
    )

    val ICON_SMALL = IconConfig(
        padding = 4.dp,
        iconSize = 16.dp,
        containerSize = 16.dp,
    )

    /**
     * One icon size token: the icon's own size, the box it sits in, and the padding around that
     * box. (Not the button-layout IconConfig of this package, which only has end padding and size.)
     */
    data class IconConfig(
        val padding: Dp,
        val iconSize: Dp,
        val containerSize: Dp,
    )
}
