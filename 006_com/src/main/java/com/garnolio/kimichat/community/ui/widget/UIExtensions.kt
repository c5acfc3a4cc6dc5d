/*
 * Draws a border inside a composable's shape: clipInnerBorder clips to the shape and then applies
 * innerBorder, which paints the content first and strokes the shape's outline over it.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toPx

@Composable
fun Modifier.clipInnerBorder(
    shape: Shape,
    width: Dp = 0.5.dp,
    color: Color = KimiComposeTheme.colors.separatorsS1,
): Modifier = clip(shape).innerBorder(width, color, shape)

@Composable
fun Modifier.innerBorder(width: Dp, color: Color, shape: Shape): Modifier {
    val strokeWidth = width.toPx()
    // The draw lambda is remembered, keyed on shape, color and pixel width, so it is rebuilt only
    // when one of these changes.
    return this.drawWithContent(
        remember<ContentDrawScope.() -> Unit>(shape, color, strokeWidth) {
            {
                drawContent()
                // The stroke is centred on the outline, so under clipInnerBorder's clip only the
                // inner half shows; for example, a 0.5.dp width leaves about 0.25.dp visible.
                drawOutline(
                    shape.createOutline(size, layoutDirection, this),
                    brush = SolidColor(color),
                    style = Stroke(width = strokeWidth)
                )
            }
        }
    )
}
