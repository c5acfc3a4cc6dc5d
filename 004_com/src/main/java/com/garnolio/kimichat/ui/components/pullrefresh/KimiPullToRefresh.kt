/*
 * Wraps a Column with a pull-to-refresh gesture modifier and, above the content, a header whose
 * height grows with the damped pull fraction and holds a loading icon. KimiPullToRefreshColumn
 * shares one PullToRefreshState with KimiIndicator, which turns the pull fraction into a slide-in
 * offset and a spring-animated angle between 180 and 360 degrees. RefreshLoadingAnimation owns the
 * icon's angle: while loading it spins in a loop, and while idle it follows the pull-driven angle,
 * except for the first update after loading ends. applyDamping compresses the fraction
 * logarithmically, so the header grows more slowly the further one pulls.
 */
package com.garnolio.kimichat.ui.components.pullrefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_loading_circle
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import kotlin.math.log

@Composable
fun KimiPullToRefreshColumn(
    modifier: Modifier = Modifier,
    enablePullToRefresh: Boolean = true,
    isRefreshing: Boolean = false,
    state: PullToRefreshState = rememberKimiPullToRefreshState(),
    positionalThreshold: Dp,
    onRefresh: ()->Unit,
    distanceReached: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The gesture modifier is attached only when enabled; otherwise the caller's modifier passes
    // through unchanged and no header is drawn.
    val newModifier = if (enablePullToRefresh)
        modifier.kimiPullToRefresh(
            state = state,
            isRefreshing = isRefreshing,
            threshold = positionalThreshold,
            onRefresh = onRefresh,
        )
    else modifier

    Column(
        modifier = newModifier,
    ) {
        if (enablePullToRefresh) {
            // Draw the indicator info
            val distanceFraction = applyDamping(state.distanceFraction)
            // Header height from the damped fraction: a raw fraction of 1 gives log4(2) = 0.5, so
            // 80dp, and a raw fraction of 3 gives 160dp.
            Box(modifier = Modifier.fillMaxWidth()
                .background(Color.Transparent)
                .height(160.dp * distanceFraction),
                contentAlignment = Alignment.Center) {
                KimiIndicator(state, isRefreshing, threshold = positionalThreshold)
            }

            // Starts at 0f, so a first fraction at or above 1 still counts as a crossing.
            val lastDistanceFraction = remember { KimiMutableState(0f) }
            // Reruns on each fraction change; distanceReached fires only on an upward crossing of
            // 1 (e.g. 0.9 then 1.05), not again while the fraction stays at or above 1.
            LaunchedEffect(state.distanceFraction) {
                if (lastDistanceFraction.value < 1f && state.distanceFraction >= 1f) {
                    distanceReached()
                }
                lastDistanceFraction.value = state.distanceFraction
            }
        }

        content()
    }
}

@Composable
fun KimiIndicator(
    state: PullToRefreshState,
    isRefreshing: Boolean,
    modifier: Modifier = Modifier,
    color: Color = PullToRefreshDefaults.indicatorColor,
    threshold: Dp,
) {
    val distanceFraction = applyDamping(state.distanceFraction)
    val indicatorSize = 24.dp
    val newModifier = modifier
        .fillMaxSize()
        .background(Color.Transparent)
        .drawWithContent {
            // Clip only at the top edge so the indicator never draws above its container
            clipRect(
                left = -Float.MAX_VALUE,
                top = 0f,
                right = Float.MAX_VALUE,
                bottom = Float.MAX_VALUE,
            ) {
                this@drawWithContent.drawContent()
            }
        }
        .graphicsLayer {
            // Slide the indicator in from above until the pull distance exceeds its size
            val distance = distanceFraction * threshold.roundToPx()
            // Until the pull covers the icon's height the icon is shifted up by the remainder,
            // e.g. distance 10px with a 24px icon gives -14px, and the top-edge clip hides the
            // overhang.
            translationY =
                if (distance >= indicatorSize.roundToPx()) 0f else distance - indicatorSize.roundToPx()
        }

    // While refreshing the target is pinned to 1; otherwise it follows the raw, undamped fraction,
    // and the bouncy spring may overshoot.
    val progress by animateFloatAsState(
        targetValue = if (isRefreshing) 1f else state.distanceFraction,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMediumLow,
        ),
        label = "indicator_progress",
    )

    Box(
        modifier = newModifier,
        contentAlignment = Alignment.Center
    ) {
        // progress is state-backed, so this derived value updates without remember keys; clamping
        // keeps overshoot from passing 360, e.g. progress 0.5 gives 270.
        val newRotated = remember {
            derivedStateOf {
                val clamped = progress.coerceIn(0f, 1f)
                val targetRotation = 180 + (clamped * 180)
                targetRotation
            }
        }
        RefreshLoadingAnimation(isLoading = isRefreshing, rotated = newRotated.value, color = color, size = indicatorSize)
    }
}

@Composable
private fun RefreshLoadingAnimation(
    isLoading: Boolean = true,
    rotated: Float = 0f,
    color: Color,
    size: Dp
) {
    // Set when loading starts so that the first rotated update after loading ends is skipped and
    // the icon keeps the angle where the spin stopped instead of jumping.
    val skipNextRotatedSync = remember { KimiMutableState(false) }
    // Together with the skip flag, a snap happens only when the previous run of the effect below
    // was also not loading.
    val lastLoading = remember { KimiMutableState(isLoading) }
    val rotation = remember { Animatable(rotated) }

    LaunchedEffect(isLoading) {
        if (isLoading) {
            skipNextRotatedSync.value = true
            while (isActive) {
                // Each pass runs to the next multiple of 360 over a time proportional to the
                // remaining angle, keeping one turn per second: from 90 the target is 360 over
                // 750ms, and from 360 it is 720 over 1000ms.
                rotation.animateTo(
                    targetValue = rotation.value + (360f - (rotation.value % 360f)),
                    animationSpec = tween(
                        durationMillis = (1000f - (1000f * ((rotation.value % 360f) / 360f))).toInt(),
                        easing = LinearEasing
                    )
                )
            }
            Log.e("RefreshLoadingAnimation", msg = { "isLoading" })
        } else {
            Log.e("RefreshLoadingAnimation", msg = { "rotation.stop()" })
            launch {
                // Stops any animation still running on the angle, leaving it at its current value.
                rotation.stop()
            }
        }
    }

    LaunchedEffect(rotated, isLoading) {
        if (!isLoading) {
            if (skipNextRotatedSync.value) {
                skipNextRotatedSync.value = false
                Log.e("RefreshLoadingAnimation", msg = { "skipNextRotatedSync" })
            } else if (!lastLoading.value) {
                // Snaps rather than animating, because the incoming angle is already
                // spring-smoothed in KimiIndicator.
                rotation.snapTo(rotated)
                Log.e("RefreshLoadingAnimation", msg = { "snapTo" })
            }
        }
        lastLoading.value = isLoading
    }

    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_loading_circle),
            contentDescription = "",
            modifier = Modifier.size(size).rotate(rotation.value),
            tint = color,
        )
    }
}

fun applyDamping(fraction: Float): Float {
    // Base-4 logarithm of 1 + fraction: 0 gives 0, 1 gives 0.5, 3 gives 1.
    return log(1f + fraction, 4f)
}
