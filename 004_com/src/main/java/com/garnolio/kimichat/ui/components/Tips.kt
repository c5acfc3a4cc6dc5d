/*
 * Builds two tooltip bubbles. KimiTipsContent wraps any content in a box that animates in, is
 * padded and shadowed, and can draw a caret outline behind it through drawCaretWithCenterPath.
 * KimiTipContent draws a colored rounded bubble with a triangular arrow, text and an optional
 * close icon. Taps on the bubble and the close icon both go to onDismiss. When hasShadow is set, a
 * second row with the same text and padding but transparent text is emitted at a lower zIndex, so
 * it casts the shadow without drawing visible text.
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
import androidx.compose.ui.unit.Dp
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
    cornerRadius: Dp,
    isCaretTop: Boolean = false,
    hasCaret: Boolean = false,
    containerColor: Color,
    content: @Composable () -> Unit
) {
    // The state starts false and is remembered, while apply sets its target to true on every
    // composition. The transition therefore runs false to true once on first composition, and
    // later recompositions leave it at true.
    val visibleState = remember { MutableTransitionState(false) }.apply { targetState = true }
    val transition = rememberTransition(visibleState)
    val density = LocalDensity.current
    Box {
        // Both branches share the same animate, 12.dp padding and shadow chain. Only the hasCaret
        // branch adds the caret drawing and a 1.dp inner inset.
        Box(
            modifier =
            if (hasCaret) {
                modifier
                    .animateTooltip(transition)
                    .padding(12.dp)
                    .boxShadow(
                        12.dp,
                        Color.Black.copy(alpha = 0.1f),
                        clip = false,
                    )
                    .drawWithCache {
                        // The caret is 16.dp wide and 8.dp tall. The stroke uses the container
                        // color, so the outline blends with the fill instead of showing as a
                        // separate edge.
                        val caretSize = DpSize(16.dp, 8.dp)
                        drawCaretWithCenterPath(
                            density = density,
                            cornerRadius = cornerRadius,
                            containerColor = containerColor,
                            strokeColor = containerColor,
                            caretSize = caretSize,
                            stroke = Stroke(
                                width = 0.5f.dp.toPx(), cap = StrokeCap.Round,
                                join = StrokeJoin.Round
                            ),
                            isCaretTop = isCaretTop
                        )
                    }
                    .padding(1.dp)
            } else {
                modifier
                    .animateTooltip(transition)
                    .padding(12.dp)
                    .boxShadow(
                        12.dp,
                        Color.Black.copy(alpha = 0.1f),
                        clip = false,
                    )
            }
        )
        {
            content()
        }
    }
}

@Composable
fun KimiTipContent(
    bubbleColor: Color = KimiComposeTheme.colors.tutorialPopTips,
    textColor: Color = Color.White,
    dismissOnClick: Boolean = true,
    text: String = "",
    direction: Direction = Direction.TOP,
    position: Position = Position.CENTER,
    showCloseIcon: Boolean = true,
    hasShadow: Boolean = false,
    onDismiss: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .zIndex(1f)
            .background(
                color = bubbleColor,
                shape = RoundedCornerShape(12.dp)
            )
            .drawBehind {
                val arrowSize = 8.dp.toPx()
                val path = Path().apply {
                    // This is the arrow's horizontal center in pixels. For a bubble 200px wide at
                    // density 2, LEFT gives 50, CENTER gives 100, and RIGHT gives 200 minus 52,
                    // which is 148.
                    val center = when (position) {
                        Position.LEFT -> size.width * 0.25f // 左侧向右偏移
                        Position.CENTER -> size.width * 0.5f // 中间
                        Position.RIGHT -> size.width - 26.dp.toPx() // 右侧
                    }

                    // drawBehind comes before the padding in the chain, so size covers the whole
                    // bubble including its 12.dp padding. That matches the area filled by the
                    // background.
                    when (direction) {
                        Direction.TOP -> {
                            // The apex sits at a negative y, above the top edge. The arrow draws
                            // outside the bubble's bounds because drawBehind does not clip. With
                            // center 100 and an arrowSize of 16px, the points are (84,0),
                            // (100,-16) and (116,0).
                            moveTo(center - arrowSize, 0f)
                            lineTo(center, -arrowSize)
                            lineTo(center + arrowSize, 0f)
                        }
                        Direction.BOTTOM -> {
                            // This mirrors the TOP case below the bottom edge, with the apex at
                            // size.height plus arrowSize.
                            moveTo(center - arrowSize, size.height)
                            lineTo(center, size.height + arrowSize)
                            lineTo(center + arrowSize, size.height)
                        }
                    }
                    // close() joins the last point back to the first, so drawPath fills a solid
                    // triangle in the bubble color.
                    close()
                }
                drawPath(path, color = bubbleColor)
            }
            .padding(horizontal = 12.dp, vertical = 12.dp)
            .noRippleClickable(
                enabled = dismissOnClick,
                singleClick = false,
                showHoverIcon = false,
                interactionSource = null
            ) {
                // Whole-bubble taps call onDismiss only when dismissOnClick is true. The close
                // icon's click is always enabled.
                onDismiss()
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiText(
            text,
            style = TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,

                )
        )
        if (showCloseIcon) {
            // The clickable modifier comes after the 4.dp inner padding, so only the inner 16.dp
            // of the 24.dp box responds to taps.
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(24.dp)
                    .padding(4.dp)
                    .noRippleClickable(
                        enabled = true,
                        singleClick = false,
                        showHoverIcon = false,
                        interactionSource = null
                    ) {
                        onDismiss()
                    },
                tint = Color.White,
            )
        }
    }
    // This row has zIndex 0 while the bubble has 1, so it sits beneath the bubble whenever the
    // parent overlaps the two. Its clipped shadow supplies the bubble's drop shadow.
    if (hasShadow) {
        Row(
            modifier = Modifier
                .zIndex(0f)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(12.dp),
                    clip = true,
                    ambientColor = Color(0x80000000),
                    spotColor = Color(0x80000000)
                )
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The text is transparent but keeps the bubble's style, so the row takes on a size
            // driven by the same text.
            KimiText(
                text,
                style = TextStyle(
                    color = Color.Transparent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp,

                    )
            )
        }

    }
}
