/*
 * Wraps a Material3 Icon in KimiWithBlur, forwarding the blur radius and offsets, and supplies
 * content that receives a modifier and an isCover flag.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.blur.KimiWithBlur

@Composable
fun BlurIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    blurColor: Color = KimiComposeTheme.colors.alwaysBlack.copy(0.5f),
    blurRadius: Dp = 3.dp,
    blurOffsetX: Dp = 0.dp,
    blurOffsetY: Dp = 0.dp,
) {
    // When isCover is true, the icon uses the caller's tint and contentDescription; otherwise it
    // is drawn in blurColor, by default alwaysBlack at 0.5 alpha, with an empty description, and
    // it fills the supplied modifier.
    KimiWithBlur(
        modifier = modifier,
        blurRadius = blurRadius,
        blurOffsetX = blurOffsetX,
        blurOffsetY = blurOffsetY,
    ) { m, isCover ->
        androidx.compose.material3.Icon(
            painter = painter,
            contentDescription = if (isCover) contentDescription else "",
            modifier = m.fillMaxSize(),
            tint = if (isCover) tint else blurColor,
        )
    }
}
