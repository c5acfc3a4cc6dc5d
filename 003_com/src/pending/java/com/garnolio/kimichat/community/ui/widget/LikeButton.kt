/*
 * Draws a tappable like button as three layers stacked in one fixed-size Box: the caller's content
 * scaled by the state's scale animation, a circle canvas, and a bubble canvas that spreads past
 * the button's bounds. All animation progress comes from LikeButtonState, so the composable only
 * reads its values and never drives timing itself. A tap launches one coroutine that toggles the
 * state and then runs the optional onTap callback.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
public fun LikeButton(
    modifier: Modifier = Modifier,
    state: LikeButtonState = rememberLikeButtonState(),
    size: Dp = 30.dp,
    enabled: Boolean = true,
    content: @Composable (isLiked: Boolean) -> Unit = {
        DefaultContent(isLiked = it, size = size)
    },
    circleSize: Dp = size * 0.8,
    bubbleCount: Int = 7,
    colors: BubbleColor = BubbleColor(
        outerBubbleColor = Color(0xffFFC107),
        innerBubbleColor = Color(0xffFF9800),
        outerCircleColor = Color(0xffFF5722),
        innerCircleColor = Color(0xffF44336),
        customBubbles = null
    ),
    onTap: (suspend () -> Unit)? = null,
) {
    // This scope is shared by the click handler and the like call, so coroutines launched from it
    // end when the button leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val source = remember { MutableInteractionSource() }

    val scaleAnimation = state.scaleAnimation.value
    // With a size of 30dp and a scale of 0.5, the content box is 15dp and sizeDiff is 7.5dp, so
    // the start and top padding keep the shrunken content centred.
    val animatedButtonSize = size * scaleAnimation
    val sizeDiff = (size - animatedButtonSize) / 2

    // With the default circleSize of 24dp (30dp times 0.8), this offset is 3dp on each side.
    val circleSizeDiff = (size - circleSize) / 2
    // The lambda is keyed on state and circleSize, so it is rebuilt only when those change, while
    // the animation values inside it are read each time it draws.
    val circleDraw: DrawScope.() -> Unit = remember(state, circleSize) {
        {
            drawLikeCircle(
                density = this,
                radiusAnimationValue = state.innerCircleAnimation.value,
                outerCircleAnimationValue = state.outerCircleAnimation.value,
                circleSize = circleSize
            )
        }
    }

    Box(
        modifier = modifier
            .size(size)
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                onClick = {
                    coroutineScope.launch {
                        // The liked flag is read when the coroutine runs, so the same tap either
                        // likes or unlikes but never both.
                        if (state.isLiked.value) {
                            state.unlike()
                        } else {
                            state.like(coroutineScope)
                        }
                        // onTap runs in the same coroutine, after unlike or like has returned.
                        onTap?.invoke()
                    }
                }
            )
            .pointerHoverIcon(PointerIcon.Hand)
    ) {
        Box(
            modifier = Modifier
                .padding(start = sizeDiff, top = sizeDiff)
                .size(animatedButtonSize)
        ) {
            content.invoke(state.isLiked.value)
        }
        Box(
            modifier = Modifier
                .size(circleSize)
                .padding(start = circleSizeDiff, top = circleSizeDiff)
        ) {
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = circleDraw)
        }
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = {
                // Bubbles cover twice the button size, shifted back by half the button size
                val dx = -size.toPx() / 2
                val dy = -size.toPx() / 2
                translate(dx, dy) {
                    // For a 30dp button the bubbles get a 60dp square shifted back by 15dp, so it
                    // stays centred on the button.
                    drawBubble(
                        density = this,
                        size = Size(size.toPx() * 2, size.toPx() * 2),
                        progressAnimationValue = state.bubblesAnimation.value,
                        bubbleCount = bubbleCount,
                        colors = colors,
                    )
                }
            }
        )
    }
}
