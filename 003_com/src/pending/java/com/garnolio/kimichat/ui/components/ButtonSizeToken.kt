/*
 * Four preset KimiButtonStyleV2 values, each pairing a ButtonHeightSize height with a corner
 * radius, a text style and an icon size. BIG and MEDIUM share LARGE corners and uiT2Emphasized,
 * NORMAL and SMALL share MEDIUM corners and uiB2Emphasized; all of them set isStart and isEnd
 * true.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles

@Immutable
object ButtonSizeToken {
    val BIG = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.LARGE.value),
        size = ButtonHeightSize.LARGE.height,
        textStyle = KdcTextStyles.uiT2Emphasized,
        iconSize = 16.dp,
        isStart = true,
        isEnd = true,
    )
    /**
     * Differs from BIG only in height and a 12 dp icon.
     */
    val MEDIUM = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.LARGE.value),
        size = ButtonHeightSize.MEDIUM.height,
        textStyle = KdcTextStyles.uiT2Emphasized,
        iconSize = 12.dp,
        isStart = true,
        isEnd = true,
    )
    val NORMAL = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.MEDIUM.value),
        size = ButtonHeightSize.NORMAL.height,
        textStyle = KdcTextStyles.uiB2Emphasized,
        iconSize = 8.dp,
        isStart = true,
        isEnd = true,
    )
    /**
     * Same as NORMAL except for the SMALL height.
     */
    val SMALL = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.MEDIUM.value),
        size = ButtonHeightSize.SMALL.height,
        textStyle = KdcTextStyles.uiB2Emphasized,
        iconSize = 8.dp,
        isStart = true,
        isEnd = true,
    )
}
