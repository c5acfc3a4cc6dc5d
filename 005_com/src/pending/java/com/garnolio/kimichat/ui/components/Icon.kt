/*
 * Draws an icon with a blurred shadow by handing one Icon builder to KimiWithBlur, whose lambda
 * receives a modifier and an isCover flag. The same painter is tinted with blurColor when the flag
 * is false and with tint when it is true.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.blur.KimiWithBlur

/**
 * BlurIcon
 * 带 blur 效果的 Icon：模糊层使用 blurColor 着色，覆盖层使用 tint 着色
 */
@Composable
internal fun BlurIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    blurColor: Color = KimiComposeTheme.colors.alwaysBlack.copy(alpha = 0.5f),
    blurRadius: Dp = 3.dp,
    blurOffsetX: Dp = 0.dp,
    blurOffsetY: Dp = 0.dp,
) {
    // The radius and both offsets pass straight through. With the default zero offsets, the shadow
    // sits centred under the icon in half-transparent black. Each layer fills its own modifier,
    // and only the cover layer gets the caller's contentDescription.
    KimiWithBlur(
        modifier = modifier,
        blurRadius = blurRadius,
        blurOffsetX = blurOffsetX,
        blurOffsetY = blurOffsetY,
    ) { mod, isCover ->
        Icon(
            painter = painter,
            contentDescription = if (isCover) contentDescription else "",
            modifier = mod.fillMaxSize(),
            tint = if (isCover) tint else blurColor,
        )
    }
}
