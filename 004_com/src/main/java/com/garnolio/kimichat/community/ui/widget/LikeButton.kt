/*
 * Draws a tappable like button in Compose from three stacked layers: the content for the current
 * liked flag, scaled by an animation value, then a ring, then a burst of bubbles painted on top. A
 * tap launches a coroutine that runs likeButtonTap with the shared state and the optional onTap
 * callback. The state's scale, inner circle, outer circle and bubble animation values are read
 * while drawing, so every layer follows them as they change.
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
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * With the defaults, circleSize is 0.8 of size, so 30.dp gives a 24.dp ring area. Turning
 * enableTab off only disables clicks; the layers still draw from the state.
 */
@Composable
@Suppress("LongMethod")
fun LikeButton(
    modifier: Modifier = Modifier,
    likeButtonState: LikeButtonState = rememberLikeButtonState(),
    size: Dp = 30.dp,
    enableTab: Boolean = true,
    likeContent: @Composable (Boolean) -> Unit = { isLiked ->
        DefaultContent(isLiked, size)
    },
    circleSize: Dp = size * 0.8,
    bubblesCount: Int = 7,
    bubbleColor: BubbleColor = BubbleColor(
        Color(0xFFFFC107),
        Color(0xFFFF9800),
        Color(0xFFFF5722),
        Color(0xFFF44336)
    ),
    onTap: (suspend () -> Unit)? = null,
) {
    val coroutineScope = rememberCoroutineScope()
    val interaction = remember { MutableInteractionSource() }

    // Keyed on scope, state and onTap, so passing a new onTap rebuilds the handler.
    val onLikeTap = remember(coroutineScope, likeButtonState, onTap) {
        {
            coroutineScope.launch {
                likeButtonTap(likeButtonState, coroutineScope, onTap)
            }
            // launch returns a Job, and this Unit makes the lambda fit onClick's type.
            Unit
        }
    }

    // With indication null there is no ripple, so the animations are the only tap feedback.
    Box(
        modifier = modifier
            .size(size)
            .clickable(
                interactionSource = interaction,
                indication = null,
                enabled = enableTab,
                onClick = onLikeTap,
            ).pointerHoverIcon(PointerIcon.Hand),
    ) {
        // Scaled content, kept centered inside the button
        Box(
            modifier = Modifier
                .padding(
                    start = (size - size * likeButtonState.scaleAnimation.value) / 2,
                    top = (size - size * likeButtonState.scaleAnimation.value) / 2
                )
                .size(size * likeButtonState.scaleAnimation.value)
        ) {
            // Padding of (size - size × scale) / 2 keeps the content centered: at 30.dp and scale
            // 0.5 the box is 15.dp, inset 7.5.dp.
            likeContent(likeButtonState.isLiked.value)
        }

        // Padding follows size, so it is taken from inside the circleSize box. containSize gets
        // the plain dp number, not pixels.
        Box(
            modifier = Modifier
                .size(circleSize)
                .padding(
                    start = (size - circleSize) / 2,
                    top = (size - circleSize) / 2
                )
        ) {
            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {
                // The ring lies between the inner and the outer edge progress.
                drawLikeCircle(
                    progress = likeButtonState.outerCircleAnimation.value,
                    layoutPadding = likeButtonState.innerCircleAnimation.value,
                    containSize = circleSize.value
                )
            }
        }

        // Bubbles cover twice the button size, centered on the button
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Shifting by half the button size centers the doubled area: at 30.dp the 60.dp square
            // starts at -15.dp.
            val x = -size.toPx() / 2
            val y = -size.toPx() / 2
            translate(x, y) {
                drawBubble(
                    width = Size(size.toPx() * 2, size.toPx() * 2),
                    progress = likeButtonState.bubblesAnimation.value,
                    dotCount = bubblesCount,
                    dotColor = bubbleColor
                )
            }
        }
    }
}
