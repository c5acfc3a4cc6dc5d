package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * The Saver lets the chosen face survive configuration changes and state restoration instead of
 * resetting to initialFace.
 */
@Composable
fun rememberFlipCardState(initialFace: CardFace = CardFace.Front) = rememberSaveable(saver = FlipCardState.Saver()) {
    FlipCardState(initialFace)
}

/**
 * 一个可沿指定轴翻转、显示正面或反面内容的卡片容器。
 *
 * @param flipCardState 控制显示哪一面的状态 (正面或反面)。
 * @param modifier Modifier for the container.
 * @param axis 翻转轴；非水平时沿 X 轴翻转。
 * @param animationDuration 翻转动画的持续时间 (毫秒)。
 * @param front 卡片正面的 Composable 内容。
 * @param back 卡片反面的 Composable 内容。
 */
@Composable
fun FlipContainer(
    flipCardState: FlipCardState,
    modifier: Modifier = Modifier,
    axis: FlipAxis? = FlipAxis.Horizontal,
    animationDuration: Int = 400,
    front: @Composable () -> Unit,
    back: @Composable () -> Unit
) {
    // This one animated angle drives whichever axis is chosen below.
    val rotationY by animateFloatAsState(
        targetValue = flipCardState.cardFace.angle,
        animationSpec = tween(animationDuration, easing = FastOutSlowInEasing), label = "FlipAnimation"
    )

    Box(
        modifier = modifier
            .graphicsLayer {
                // Set camera distance for 3D effect
                cameraDistance = 12f * density
                // A null axis falls into the else branch, so it flips on X like Vertical does.
                when(axis){
                    FlipAxis.Horizontal -> this.rotationY = rotationY
                    else -> this.rotationX = rotationY
                }

            }
    ) {
        // The face swaps at 90 degrees, where the card is edge-on and invisible, so the swap is
        // never seen mid-turn.
        if (rotationY <= 90f) {
            Box(Modifier.graphicsLayer {  }) {
                front()
            }
        } else {
            Box(
                Modifier.graphicsLayer {
                    // Counter-rotate the back face so it is not shown mirrored
                    when(axis){
                        FlipAxis.Horizontal -> this.rotationY = 180f
                        else -> rotationX = 180f
                    }
                }
                    ) {
                back()
            }
        }
    }
}
