/*
 * Draws a Material icon inside KimiWithBlur, which supplies the modifier and a flag for each draw.
 * When the flag is true, the icon uses its real tint and description; when it is false, it is
 * drawn in blurColor.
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

@Composable
fun BlurIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    blurColor: Color = KimiComposeTheme.colors.alwaysBlack.copy(alpha = 0.5f),
    blurRadius: Dp = 3.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp
) {
    // The flag picks the layer: false gives a blurColor icon with an empty description, and true
    // gives the visible icon with the caller's tint and contentDescription. Both fill the size of
    // finalModifier.
    KimiWithBlur(modifier, blurRadius, offsetX, offsetY) { finalModifier, shouldShowy ->
        Icon(
            painter,
            if (shouldShowy) contentDescription else "",
            modifier = finalModifier.fillMaxSize(),
            tint = if (shouldShowy) tint else blurColor
        )
    }
}
