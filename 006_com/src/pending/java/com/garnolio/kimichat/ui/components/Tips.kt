/*
 * Draws a tooltip bubble: a rounded row with the text, an optional close icon, and a triangular
 * pointer on its top or bottom edge at one of three horizontal spots. Tapping the bubble (when
 * enabled) or the close icon calls onDismiss. With showShadow set, a second row is emitted after
 * the bubble only to cast a shadow, and zIndex 1 versus 0 keeps the bubble drawn above it in
 * whatever layout the caller gives both rows.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.menu.Direction
import com.garnolio.kimichat.ui.menu.Position
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.Res
import org.jetbrains.compose.resources.painterResource

@Composable
fun KimiTipContent(
    backgroundColor: Color = KimiComposeTheme.colors.tutorialPopTips,
    textColor: Color = Color.White,
    enabled: Boolean = true,
    text: String = "",
    direction: Direction = Direction.TOP,
    position: Position = Position.CENTER,
    showCloseIcon: Boolean = true,
    showShadow: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    // Background and drawBehind come before padding, so both cover the whole bubble, including its
    // 12dp inner padding.
    Row(
        modifier = Modifier
            .zIndex(1f)
            .background(
                backgroundColor,
                shape = RoundedCornerShape(12.dp),
            )
            .drawBehind {
                // Pointer triangle drawn outside the bubble, on the top or bottom edge
                val triangleH = 8.dp.toPx()
                val triangle = Path()
                // Example for a 200px-wide bubble at density 2: LEFT puts the tip at 50px, CENTER
                // at 100px, RIGHT at 200 - 52 = 148px.
                val bubbleLeft = size.width * 0.25f
                val bubbleCenter = size.width * 0.5f
                val bubbleRight = size.width - 26.dp.toPx()
                val xOffset = when (position) {
                    Position.LEFT -> bubbleLeft
                    Position.CENTER -> bubbleCenter
                    Position.RIGHT -> bubbleRight
                }
                when (direction) {
                    Direction.TOP -> {
                        // The base runs along the top edge at y = 0 and the apex sits at a
                        // negative y, so the triangle points up outside the bubble; the half-width
                        // equals triangleH, giving a 16dp base for an 8dp height.
                        triangle.moveTo(xOffset - triangleH, 0f)
                        triangle.lineTo(xOffset, -triangleH)
                        triangle.lineTo(xOffset + triangleH, 0f)
                    }

                    // Mirror of TOP: the base lies on the bottom edge and the apex is triangleH
                    // below it, pointing down.
                    Direction.BOTTOM -> {
                        triangle.moveTo(xOffset - triangleH, size.height)
                        triangle.lineTo(xOffset, size.height + triangleH)
                        triangle.lineTo(xOffset + triangleH, size.height)
                    }
                }
                triangle.close()
                // The triangle is filled with the bubble colour so it reads as one shape with the
                // rounded background.
                drawPath(triangle, color = backgroundColor)
            }
            .padding(horizontal = 12.dp, vertical = 12.dp)
            .noRippleClickable(enabled, onClick = onDismiss),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiText(
            text,
            style = TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
        )

        // The icon's click is always enabled, so it calls onDismiss even when enabled is false;
        // its tint stays white whatever textColor is.
        if (showCloseIcon) {
            // size(24dp) followed by padding(4dp) leaves a 16dp glyph inside a 24dp tap area.
            Icon(
                painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(24.dp)
                    .padding(4.dp)
                    .noRippleClickable(true, onClick = onDismiss),
                tint = Color.White,
            )
        }
    }
    // This row repeats the bubble's padding and text style so its size follows the bubble's, but
    // it has no close icon.
    if (showShadow) {
        // Invisible copy of the text, sized like the bubble, that only casts the shadow behind it
        Row(
            modifier = Modifier
                .zIndex(0f)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(12.dp),
                    clip = true,
                    ambientColor = Color(0x80000000),
                    spotColor = Color(0x80000000),
                )
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Transparent text only sets the row's size; the shadow is the only thing that shows.
            KimiText(
                text,
                style = TextStyle(
                    color = Color.Transparent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp,
                ),
            )
        }
    }
}
