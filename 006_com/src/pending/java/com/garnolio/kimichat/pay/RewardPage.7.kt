/*
 * Compose helpers for a reward page: a gift image that slides and fades between two image URLs,
 * and pulsing alpha and brush values for loading placeholders. GiftImagePlaceHolder stacks two
 * AnimateImage layers with opposite visibility, so one slides in while the other slides out. The
 * two loading helpers run the same 700 ms linear animation from 0.6, reversing on each repeat.
 */
package com.garnolio.kimichat.pay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.gift_default
import org.jetbrains.compose.resources.painterResource
import kotlin.collections.listOf

@Composable
private fun GiftImagePlaceHolder(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String
) {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Both layers share the TopStart corner of the Box and overlap, so a flip of visible plays
        // one layer's enter while the other plays its exit.
        AnimateImage(visible, giftImgUrlEnter, giftImgUrlExit)
        AnimateImage(!visible, giftImgUrlEnter, giftImgUrlExit)
    }
}

@Composable
private fun AnimateImage(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 动画
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
            label = "award_gift_image_anim"
        ) {
            // The exiting layer recomposes with visible already false, so it shows giftImgUrlExit
            // while it leaves, and the entering layer shows giftImgUrlEnter.
            val url = if (visible) giftImgUrlEnter else giftImgUrlExit
            AsyncImage(
                model = url,
                contentDescription = "award_gift_image",
                modifier = Modifier.size(200.dp).clip(RoundedCornerShape(18.dp)),
                error = painterResource(Res.drawable.gift_default)
            )
        }
    }
}

@Composable
private fun createLoadingAlpha(
    animate: Boolean = true,
    alpha: Float = 1f
): Float {
    // With animate false, no transition is created and the given alpha is returned unchanged.
    if (!animate) return alpha

    val infiniteTransition = rememberInfiniteTransition(label = "LoadingInfiniteTransitionAlpha")
    // With alpha 1 the value runs 0.6 to 1 and back, 700 ms each way; with alpha 0.3 it runs 0.6
    // down to 0.3.
    val alphaSize by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = alpha,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 700,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "LoadingAlphaTransition"
    )

    return alphaSize
}

@Composable
private fun createLoadingBrush(
    animate: Boolean,
    color: Color = Color.Gray
): Brush {
    if (!animate) {
        // Two equal stops give a flat, non-animated fill.
        return Brush.horizontalGradient(listOf(color, color))
    }

    val infiniteTransition = rememberInfiniteTransition(label = "LoadingInfiniteTransition")

    val alphaSize by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 700,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "LoadingBrushTransition"
    )

    // Only the left stop pulses: at alphaSize 1 the fill fades from opaque to 0.6 across its
    // width, and at 0.6 it is uniform.
    return Brush.horizontalGradient(
        listOf(
            color.copy(alpha = alphaSize),
            color.copy(alpha = 0.6f)
        )
    )
}
