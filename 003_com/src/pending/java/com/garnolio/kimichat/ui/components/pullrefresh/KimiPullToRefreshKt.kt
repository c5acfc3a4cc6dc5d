/*
 * Builds a pull-to-refresh column whose header grows with the pull and shows a rotating loading
 * icon. KimiPullToRefreshColumn reads distanceFraction from the Material3 PullToRefreshState,
 * sizes an indicator box from its logarithmic damping, and reports when the fraction reaches 1.
 * KimiIndicator turns the same fraction, or a full value while refreshing, into a spring-animated
 * angle between 180 and 360 degrees. It also shifts the icon up until the header is tall enough.
 * RefreshLoadingAnimation owns one Animatable angle that follows that value while idle and spins
 * through whole turns while loading.
 */
package com.garnolio.kimichat.ui.components.pullrefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_loading_circle
import kotlin.math.log
import kotlin.ranges.coerceIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * 使用 Material3 PullToRefreshState 的下拉刷新 Column
 * @param refreshing 当前是否处于刷新状态
 * @param state PullToRefreshState，提供 distanceFraction
 * @param onDistanceReached distanceFraction 从 <1f 越过 1f 时触发
 */
@Composable
fun KimiPullToRefreshColumn(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    refreshing: Boolean = false,
    state: PullToRefreshState = rememberKimiPullToRefreshState(),
    threshold: Dp,
    onRefresh: () -> Unit,
    onDistanceReached: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // When disabled, the caller's modifier is used unchanged, so no refresh modifier is attached
    // and neither the header nor the crossing check below is composed.
    val refreshModifier = if (enabled) {
        modifier.kimiPullToRefresh(
            refreshing = refreshing,
            threshold = threshold,
            onRefresh = onRefresh,
            state = state
        )
    } else {
        modifier
    }

    Column(
        modifier = refreshModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (enabled) {
            // The damping maps fraction 0 to 0, 1 to 0.5 and 3 to 1, so the header is 0, 80 and
            // 160 dp tall at those pulls.
            val d = applyDamping(state.distanceFraction)
            // 指示器容器：高度随拉动距离（经阻尼）展开
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(androidx.compose.ui.graphics.Color.Transparent)
                    .height(160.dp * d),
                contentAlignment = Alignment.Center
            ) {
                KimiIndicator(
                    state = state,
                    refreshing = refreshing,
                    threshold = threshold
                )
            }
        }

        // 通过 LaunchedEffect 检测 state.distanceFraction 是否越过 1f
        if (enabled) {
            // 使用 KimiMutableState 保存上一次的 distanceFraction
            val lastDistanceFraction = remember { KimiMutableState(0f) }

            // 使用 LaunchedEffect 监听 distanceFraction 的变化
            LaunchedEffect(state.distanceFraction) {
                // The effect restarts on every new fraction, and comparing with the stored
                // previous value fires the callback once per crossing: 0.9 then 1.05 fires, but
                // 1.05 then 1.2 does not. Dropping below 1 arms it again.
                if (lastDistanceFraction.value < 1f && state.distanceFraction >= 1f) {
                    // 仅在从 <1f 越过 1f 时触发
                    onDistanceReached()
                }
                // Kept in a remembered holder so the previous value survives recompositions and
                // effect restarts.
                lastDistanceFraction.value = state.distanceFraction
            }

            // 内容区
            content()
        } else {
            // 内容区
            content()
        }
    }
}

// 对拉动比例做以 4 为底的对数阻尼
fun applyDamping(fraction: Float): Float = log(1f + fraction, 4f)

/**
 * Positions and angles the loading icon for the current pull. While refreshing, progress animates
 * to 1, which gives a 360-degree angle. Otherwise it follows distanceFraction with a bouncy
 * spring, so it can briefly overshoot before the clamp below.
 */
@Composable
fun KimiIndicator(
    state: PullToRefreshState,
    refreshing: Boolean,
    modifier: Modifier = Modifier,
    color: Color = PullToRefreshDefaults.indicatorColor,
    threshold: Dp,
) {
    val damping: Float = applyDamping(state.distanceFraction)

    val progress: Float by animateFloatAsState(
        targetValue = if (refreshing) 1f else state.distanceFraction,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f),
        label = "indicator_progress"
    )

    val size = 24.dp

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(androidx.compose.ui.graphics.Color.Transparent)
            .drawWithContent {
                // 只裁掉顶部以上的部分，左右和底部不裁切
                clipRect(
                    left = -Float.MAX_VALUE,
                    top = 0f,
                    right = Float.MAX_VALUE,
                    bottom = Float.MAX_VALUE,
                    clipOp = ClipOp.Intersect
                ) {
                    drawContent()
                }
            }.graphicsLayer {
                // 拉动高度不足指示器尺寸时向上偏移，超过后归位
                val offsetPx: Float = run {
                    // Header height in pixels, from the same damped fraction scaled by threshold.
                    // For example, a threshold of 100 dp at fraction 0.1 gives about 6.9 dp.
                    val currentHeightPx = (damping * threshold.roundToPx())
                    if (currentHeightPx >= size.roundToPx()) {
                        0f
                    } else {
                        // This is negative while the header is shorter than the 24 dp icon; in the
                        // example above the icon moves up about 17.1 dp, and the clip above hides
                        // whatever is pushed past the top edge.
                        currentHeightPx - size.roundToPx() }
                }
                translationY = offsetPx
            },
        contentAlignment = Alignment.Center
    ) {
        // 指示器绘制：根据 progress 计算转角
        val refreshState: Float by remember {
            // Clamps the progress, then maps 0..1 onto 180..360 degrees, so progress 0.5 gives
            // 270. The derived state reads only progress, so the remember needs no keys.
            derivedStateOf { progress.coerceIn(0f, 1f) * 180f + 180f }
        }
        RefreshLoadingAnimation(refreshing,refreshState,color,size);
    }
}

/**
 * Draws the icon at an angle taken from one Animatable. Two effects share the skip flag and the
 * last-loading flag: entering loading arms the skip, and after loading ends the first sync with
 * rotated is skipped. The icon therefore keeps its spun angle until rotated changes again.
 */
@Composable
fun RefreshLoadingAnimation(
    isLoading:Boolean = true,
    rotated: Float = 0f,
    color: Color,
    size: Dp,
){
    // Set when a spin starts and consumed by the first non-loading pass of the sync effect.
    val skipNextRotatedSync = remember { KimiMutableState(false) }
    // Acts as a second guard, so the pass right after loading ends does not snap either.
    val lastLoading = remember { KimiMutableState(isLoading) }

    // 单一动画源：转角既跟随外部 rotated，也在 loading 下持续自旋
    val rotation = remember { Animatable(rotated) }

    // 处于 loading 时以线性节奏持续自旋，每次转到下一个整圈
    LaunchedEffect(isLoading) {
        if (isLoading) {
            skipNextRotatedSync.value = true
            var lastStartRotation = rotation.value
            while (isActive) {
                // Each lap ends at the next multiple of 360, and the angle keeps growing instead
                // of wrapping.
                val remainingDegree = (360f - (lastStartRotation % 360f))
                // The duration keeps a constant speed of 360 degrees per second: from 270 the lap
                // turns 90 degrees in 250 ms, then from 360 a full turn takes 1000 ms.
                val spinDuration = 1000f - (lastStartRotation % 360f) / 360f * 1000f
                // animateTo suspends until the lap ends. A change of isLoading cancels this
                // effect, which interrupts the lap.
                rotation.animateTo(
                    targetValue = lastStartRotation + remainingDegree,
                    animationSpec = tween(
                        durationMillis = spinDuration.toInt(),
                        easing = LinearEasing
                    )
                )
                // 动一个周期，就更新一次起点控制再旋转多少度
                lastStartRotation = rotation.value
            }
            Log.e("RefreshLoadingAnimation") {
                "isLoading"
            }
        } else {
            // 退出刷新态时停止自旋
            Log.e("RefreshLoadingAnimation") {
                "rotation.stop()"
            }
            // Halts any animation still running on the shared rotation, leaving the angle where it
            // is.
            this.launch {
                rotation.stop()
            }
        }
    }

    // 仅在非 loading 状态时，用外部 rotated 同步转角；
    // 退出 loading 后的第一次同步被跳过
    LaunchedEffect(rotated, isLoading) {
        if (!isLoading) {
            if (skipNextRotatedSync.value) {
                skipNextRotatedSync.value = false
                Log.e("RefreshLoadingAnimation") {
                    "skipNextRotatedSync"
                }
            } else if (!lastLoading.value) {
                // Snaps without animation, because the spring in KimiIndicator already smooths the
                // incoming value.
                rotation.snapTo(rotated)
                Log.e("RefreshLoadingAnimation") {
                    "snapTo"
                }
            }
        }
        // Recorded after the checks so that the next pass sees this pass's loading state.
        lastLoading.value = isLoading
    }
    Box(
        modifier = Modifier
            .size(size),
        contentAlignment = Alignment.Center
    ) {
        // Reading rotation.value here recomposes the icon on every animation frame.
        Icon(
            painter = painterResource(Res.drawable.icon_loading_circle),
            contentDescription = "",
            modifier = Modifier
                .size(size)
                .rotate(rotation.value),
            tint = color
        )
    }
}
