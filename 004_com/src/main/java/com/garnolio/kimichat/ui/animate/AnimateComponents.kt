/*
 * Compose UI building blocks: a small breathing status indicator and an overlapping row of avatar
 * images. AnimatedBreatheBox reads BreatheBoxState.step and draws a solid dot, a pulsing ring with
 * a dot on top, or a check icon; the caller moves through the steps by passing a new step to
 * rememberBreatheBoxState, which builds a fresh state when the step changes. AnimatedMultiAvatars
 * shows only avatars whose URLs are already in the KimiCommonImage loaded-image cache. It preloads
 * the whole list at most about once per second, so the row fills in as the cache grows.
 */
package com.garnolio.kimichat.ui.animate

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.drawBackground
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check_f
import org.jetbrains.compose.resources.painterResource
import kotlinx.coroutines.delay

/**
 * p: [BreatheStep.INIT]
 *     - W:[initSize] & H:[initSize] 的圆形
 *     - 颜色 [color]
 *     - 中央位置
 * p: [BreatheStep.ANIMATE]
 *     - 动画
 * p: [BreatheStep.DONE]
 *     - 展示勾形
 */

data class BreatheBoxState(
    val step: BreatheStep = BreatheStep.INIT,
    val initSize: Dp = 8.dp,
    val doneSize: Dp = 16.dp,
    val animatingInnerSize: Dp = 8.dp,
    val size: Dp = 24.dp,
    val color: Color = Color.Unspecified
) {
    /**
     * AnimatedBreatheBox handles each of these values in its when block, so a new value needs its
     * own branch there.
     */
    enum class BreatheStep {
        // 初始化完成
        INIT,

        // 动效状态
        ANIMATE,

        // 动效结束
        DONE
    }
}

/**
 * Only step is the remember key, so changing size, color or the other sizes while step stays the
 * same keeps the old state instance.
 */
@Composable
fun rememberBreatheBoxState(
    step: BreatheBoxState.BreatheStep = BreatheBoxState.BreatheStep.INIT,
    initSize: Dp = 8.dp,
    doneSize: Dp = 16.dp,
    animatingInnerSize: Dp = 8.dp,
    size: Dp = 24.dp,
    color: Color = KimiComposeTheme.colors.iconBrand
) = remember(step) {
    BreatheBoxState(
        step = step,
        initSize = initSize,
        doneSize = doneSize,
        animatingInnerSize = animatingInnerSize,
        size = size,
        color = color
    )
}

/**
 * 动效分为三步
 * p: [BreatheBoxState.step] 控制动画进展到哪一步
 */
@Composable
fun AnimatedBreatheBox(modifier: Modifier = Modifier, breatheBoxState: BreatheBoxState) {
    // Both animated floats come from this one transition with identical 1500 ms specs, so the
    // ring's growth and fade stay in phase.
    val infiniteTransition = rememberInfiniteTransition("")

    // This fraction drives the ring size; with the defaults (inner 8 dp, outer 24 dp) a value of
    // 0.5 gives 8 + 16 * 0.5 = 16 dp. The easing starts slowly and speeds up near the end, and
    // Restart snaps back to 0 instead of reversing.
    val animatedValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500,
                easing = CubicBezierEasing(0.8f, 0.0f, 0.8f, 1.0f)
            ),
            repeatMode = RepeatMode.Restart
        )
    )

    // The alpha falls from 0.9 to 0 on the same curve, so the ring fades as it grows and reappears
    // at 0.9 when it snaps back to its small size.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.9f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500,
                easing = CubicBezierEasing(0.8f, 0.0f, 0.8f, 1.0f)
            ),
            repeatMode = RepeatMode.Restart
        )
    )

    // The outer box keeps breatheBoxState.size in every step, so switching steps does not change
    // layout, and each child is centered.
    Box(
        modifier = modifier.size(breatheBoxState.size),
        contentAlignment = Alignment.Center
    ) {
        when (breatheBoxState.step) {
            BreatheBoxState.BreatheStep.INIT,
                -> {
                Box(
                    modifier = Modifier
                        .size(breatheBoxState.initSize)
                        .background(breatheBoxState.color, CircleShape)
                )
            }

            BreatheBoxState.BreatheStep.ANIMATE -> {
                // The fading ring is drawn first and the solid inner dot afterwards, so the dot
                // sits on top at full color.
                Box(
                    modifier = Modifier.size(
                        size = breatheBoxState.animatingInnerSize + (breatheBoxState.size - breatheBoxState.animatingInnerSize) * animatedValue
                    )
                        .background(breatheBoxState.color.copy(alpha = alpha), CircleShape)
                )
                Box(
                    modifier = Modifier
                        .size(breatheBoxState.animatingInnerSize)
                        .background(breatheBoxState.color, CircleShape)
                )
            }

            BreatheBoxState.BreatheStep.DONE -> {
                // The check is drawn at doneSize inside the fixed outer box and tinted with the
                // state color. A null contentDescription marks it as decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(Res.drawable.check_f),
                    modifier = Modifier.size(breatheBoxState.doneSize)
                        .drawBackground(KimiComposeTheme.colors.alwaysWhite),
                    tint = breatheBoxState.color,
                    contentDescription = null
                )
            }
        }
    }
}

@Composable
fun AnimatedMultiAvatars(
    modifier: Modifier = Modifier,
    icons: List<String>,
    count: Int = 4,
    borderColor: Color,
    borderWidth: Dp = 1.dp,
    iconSize: Dp = 18.dp,
    contentPaddings: PaddingValues = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp)
) {
    // 缓存加载完成的图标列表，并在 icons 或图片缓存数量变化时更新
    val loadedIcons by remember(icons, KimiCommonImage.loadedImage.size) {
        // Only the icons already in the loaded-image cache are shown, duplicates removed and at
        // most count kept. The keys are the list and the cache size, so a new list is filtered
        // again.
        derivedStateOf {
            icons.distinct()
                .filter { KimiCommonImage.loadedImage.contains(it) }
                .take(count)
        }
    }

    // The timestamp starts at 0, so on the first run the elapsed time is huge and preloading
    // starts without waiting.
    var lastUpdateTimestamp by remember { KimiMutableState(0L) }
    LaunchedEffect(icons) {
        // Waits out the rest of the 1000 ms window after the previous run, so fast successive
        // changes to icons do not re-issue every preload; a newer list cancels this effect, so
        // only the latest list in the window is preloaded. The timestamp is remembered, so the
        // window survives recomposition.
        val elapsed = System.currentTimeMillis() - lastUpdateTimestamp
        // For example, if the last run was 400 ms ago, this waits 600 ms before preloading.
        if (elapsed < 1000) {
            delay(1000 - elapsed)
        }
        lastUpdateTimestamp = System.currentTimeMillis()

        // 预加载图标
        icons.distinct().forEach { url ->
            KimiCommonImage.preload(url)
        }
    }

    // The negative spacing of -4 dp makes neighbouring avatars overlap. The content padding is
    // added only when at least one avatar is shown, so an empty row takes up no padded space.
    LazyRow(
        modifier = modifier.then(
            if (loadedIcons.isNotEmpty()) {
                Modifier.padding(contentPaddings)
            } else {
                Modifier
            }
        ),
        horizontalArrangement = Arrangement.spacedBy(-4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are indexed by position in loadedIcons. Each cell is iconSize + 2 * borderWidth
        // (20 dp with the defaults), filled with borderColor, and padded by borderWidth, which
        // leaves a colored ring around the image. animateItem animates cells as they are added or
        // removed while the cache fills.
        items(loadedIcons.size) { index ->
            Box(
                modifier = Modifier.animateItem()
                    .size(iconSize + borderWidth * 2)
                    .background(color = borderColor, shape = CircleShape)
                    .padding(borderWidth),
                contentAlignment = Alignment.Center
            ) {
                // The image is clipped to a circle over a white background, so transparent parts
                // of an avatar show white rather than the border color.
                AsyncImage(
                    model = loadedIcons[index],
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .clip(CircleShape)
                        .background(Color.White)
                )
            }
        }
    }
}
