/*
 * Builds two Compose tooltip bubbles. KimiTipsContent wraps arbitrary content in a padded box with
 * a 12dp blurred shadow, drives animateTooltip with a visibility transition, and can also draw a
 * caret through drawCaretWithCenterPath. KimiTipContent draws a rounded, colored row of text with
 * an optional close icon, and paints a triangular caret above or below the row in drawBehind.
 * Tapping the row or the icon calls onDismiss. With showShadow set, it also emits a transparent
 * copy of the text at a lower zIndex that only casts the shadow.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.rememberTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.blur.boxShadow
import com.garnolio.kimichat.ui.menu.Direction
import com.garnolio.kimichat.ui.menu.Position
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource

@Composable
fun KimiTipsContent(
    modifier: Modifier = Modifier,
    caretOffset: Float,
    filled: Boolean = false,
    withCaret: Boolean = false,
    caretColor: Color,
    content: @Composable () -> Unit
) {
    // The state starts false and targetState is set to true on every recomposition. Because
    // remember keeps the same object, the transition moves false-to-true once, on first
    // composition, and later recompositions do not restart it.
    val visibleState = remember { MutableTransitionState(false) }.apply {
        targetState = true
    }
    val transition = rememberTransition(visibleState)
    val density = LocalDensity.current
    Box {
        Box(
            modifier = if (withCaret) {
                modifier
                    .animateTooltip(transition)
                    .padding(12.dp)
                    .boxShadow(blurRadius = 12.dp, color = Color.Black.copy(alpha = 0.1f))
                    .drawWithCache {
                        // The caret is 16dp wide and 8dp tall.
                        val caretSize = DpSize(4 * 4.dp, 2 * 4.dp)
                        // The outline uses a 0.5dp stroke with round caps and joins. The drawing
                        // area is the box after the 12dp padding, and the trailing 1dp padding
                        // keeps the content just inside it.
                        drawCaretWithCenterPath(
                            density,
                            caretOffset,
                            caretColor,
                            caretColor,
                            caretSize,
                            Stroke(
                                width = 0.5.dp.toPx(),
                                cap = StrokeCap.Round,
                                join = StrokeJoin.Round
                            ),
                            filled,
                        )
                    }
                    .padding(1.dp)
            } else {
                // Without a caret, the box keeps the same animation, padding and shadow but draws
                // nothing extra.
                modifier
                    .animateTooltip(transition)
                    .padding(12.dp)
                    .boxShadow(blurRadius = 12.dp, color = Color.Black.copy(alpha = 0.1f))
            }
        ) {
            content.invoke()
        }
    }
}

@Composable
fun KimiTipContent(
    color: Color = KimiComposeTheme.colors.tutorialPopTips,
    textColor: Color = Color.White,
    enabled: Boolean = true,
    text: String = "",
    direction: Direction = Direction.TOP,
    position: Position = Position.CENTER,
    showCloseIcon: Boolean = true,
    showShadow: Boolean = false,
    onDismiss: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .zIndex(1f)
            .background(color = color, RoundedCornerShape(12.dp))
            .drawBehind {
                // space is both half the caret's base and its height, so the triangle is 16dp wide
                // and 8dp tall.
                val space = 8.dp.toPx()
                val path = Path()

                // Horizontal position of the caret tip
                val x: Float = when (position) {
                    is Position.LEFT -> size.width * 0.25f
                    is Position.CENTER -> size.width * 0.5f
                    is Position.RIGHT -> {
                        // RIGHT puts the tip 26dp from the right edge, so on a 200dp-wide row the
                        // tip sits at 174dp. LEFT and CENTER use 25% and 50% of the width.
                        size.width - (2 * 8 + 10).dp.toPx()
                    }
                }

                // The triangle lies outside the row's bounds: TOP draws from y=0 up to a tip at
                // -space, so the caret shows above the bubble.
                when (direction) {
                    is Direction.TOP -> {
                        path.moveTo(x - space, 0f)
                        path.lineTo(x, -space)
                        path.lineTo(x + space, 0f)
                    }

                    is Direction.BOTTOM -> {
                        // BOTTOM mirrors TOP, with its base on size.height and its tip space
                        // pixels below it.
                        path.moveTo(x - space, size.height)
                        path.lineTo(x, size.height + space)
                        path.lineTo(x + space, size.height)
                    }
                }
                // Closing the path and drawing it with the default fill gives a solid triangle in
                // the background color, so it joins the rounded rectangle seamlessly.
                path.close()
                drawPath(
                    path = path,
                    color = color
                )
            }
            .padding(horizontal = 12.dp, vertical = 12.dp)
            .noRippleClickable(enabled = enabled) { onDismiss.invoke() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text is 14sp with a 20sp line height. The shadow row below must use the same style
        // so both rows measure the same height.
        KimiText(
            text,
            style = TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            ),
        )
        // The icon box is 24dp with 4dp inner padding, which leaves a 16dp glyph, 8dp after the
        // text. It has its own click handler that also calls onDismiss.
        if (showCloseIcon) {
            Icon(
                painter = painterResource(resource = Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(24.dp)
                    .padding(4.dp)
                    .noRippleClickable { onDismiss.invoke() },
                tint = Color.White
            )
        }
    }
    // This row is emitted into the caller's layout after the visible row. Its zIndex of 0 against
    // 1 places it behind that row. Its 12dp elevation casts a half-transparent black shadow
    // clipped to the same 12dp rounded shape.
    if (showShadow) {
        //边框通过渲染导致的，这里为了让整体阴影正确，需要绘制一层透明元素撑开阴影
        Row(
            modifier = Modifier
                .zIndex(0f)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(12.dp), clip = true,
                    ambientColor = Color(color = 0x80000000),
                    spotColor = Color(color = 0x80000000)
                )
                .padding(horizontal = 12.dp, vertical = 12.dp)
        ) {
            // The text is transparent and exists only to size this row. It does not include the
            // close icon, so its width follows the text alone.
            KimiText(
                text,
                style = TextStyle(
                    color = Color.Transparent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp
                ),
            )
        }
    }
}
