/*
 * Presets four KimiButtonStyleV2 values, each pairing a ButtonHeightSize height with a corner
 * token, a text style and horizontal padding. The two taller presets use RoundCornerToken.LARGE
 * with uiT2Emphasized, the two shorter ones use RoundCornerToken.MEDIUM with uiB2Emphasized, and
 * every preset shows both icons.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.typography.kdcDefault

/**
 * 一个单例对象，用于聚合所有与 Button 尺寸相关的 Design Tokens。
 * 使用 object 关键字确保 Tokens 不可被修改，并代表全局唯一的配置。
 */
@Immutable
object ButtonSizeToken {

    /**
     * 预设的、完全合规的大尺寸 Button 样式。
     */
    val BIG: KimiButtonStyleV2 = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.LARGE.value),
        height = ButtonHeightSize.LARGE.height,
        textStyle = kdcDefault.uiT2Emphasized, // 强制使用规范文字样式
        horizontalPadding = 16.dp, // 强制使用规范间距
        showLeadingIcon = true,
        showTrailingIcon = true
    )

    /**
     * Same shape and text style as BIG, at 40dp height with padding cut to 12dp.
     */
    val MEDIUM: KimiButtonStyleV2 = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.LARGE.value),
        height = ButtonHeightSize.MEDIUM.height,
        textStyle = kdcDefault.uiT2Emphasized, // 强制使用规范文字样式
        horizontalPadding = 12.dp, // 强制使用规范间距
        showLeadingIcon = true,
        showTrailingIcon = true
    )

    /**
     * Steps down to the medium corner token and the body text style, at 32dp height with 8dp
     * padding.
     */
    val NORMAL: KimiButtonStyleV2 = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.MEDIUM.value),
        height = ButtonHeightSize.NORMAL.height,
        textStyle = kdcDefault.uiB2Emphasized, // 强制使用规范文字样式
        horizontalPadding = 8.dp, // 强制使用规范间距
        showLeadingIcon = true,
        showTrailingIcon = true
    )
    /**
     * Matches NORMAL except for its 28dp height.
     */
    val SMALL: KimiButtonStyleV2 = KimiButtonStyleV2(
        shape = RoundedCornerShape(RoundCornerToken.MEDIUM.value),
        height = ButtonHeightSize.SMALL.height,
        textStyle = kdcDefault.uiB2Emphasized, // 强制使用规范文字样式
        horizontalPadding = 8.dp, // 强制使用规范间距
        showLeadingIcon = true,
        showTrailingIcon = true
    )
}
