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
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.gift_default
import org.jetbrains.compose.resources.painterResource

// Two stacked gift images with opposite visibility, so one slides in while the other slides out.
@Composable
private fun GiftImagePlaceHolder(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String,
) {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // Both instances share TopStart alignment and a fixed 200 dp size, so the incoming and
        // outgoing images overlap exactly.
        AnimateImage(
            visible = visible,
            giftImgUrlEnter = giftImgUrlEnter,
            giftImgUrlExit = giftImgUrlExit,
        )
        AnimateImage(
            visible = !visible,
            giftImgUrlEnter = giftImgUrlEnter,
            giftImgUrlExit = giftImgUrlExit,
        )
    }
}

@Composable
private fun AnimateImage(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(
                initialOffsetX = { fullWidth -> -fullWidth },
            ) + fadeIn(),
            exit = slideOutHorizontally(
                targetOffsetX = { fullWidth -> fullWidth },
            ) + fadeOut(),
            label = "award_gift_image_anim",
        ) {
            AsyncImage(
                model = if (visible) giftImgUrlEnter else giftImgUrlExit,
                contentDescription = "award_gift_image",
                modifier = Modifier
                    .size(200.dp)
                    .clip(RoundedCornerShape(18.dp)),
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
    // When animate is false this returns before the remember calls below run, so flipping animate
    // between compositions changes which composables are called; the flag should stay fixed for a
    // call site.
    if (!animate) {
        return alpha
    }

    val infiniteTransition =
        rememberInfiniteTransition(label = "LoadingInfiniteTransitionAlpha")
    // Alpha swings linearly between 0.6 and alpha over 700 ms each way, so a full pulse takes 1400
    // ms; with alpha = 1 it goes 0.6 → 1 → 0.6. If alpha is below 0.6 the pulse runs the other
    // way.
    val animatedAlpha by infiniteTransition.animateFloat(
        initialValue = 0.6f, // 修改透明度的范围变化
        targetValue = alpha,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 700,
                delayMillis = 0,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "LoadingAlphaTransition"
    )
    return animatedAlpha
}
