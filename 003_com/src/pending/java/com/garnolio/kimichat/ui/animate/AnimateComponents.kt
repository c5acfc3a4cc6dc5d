/*
 * Draws two animated Compose indicators: a breathing dot with three steps, and a row of
 * overlapping circular avatars. rememberBreatheBoxState builds the BreatheBoxState.
 * AnimatedBreatheBox reads that state's sizes, color and step to pick what to draw.
 * AnimatedMultiAvatars preloads every distinct URL through KimiCommonImage, at most once per
 * second. It shows only URLs already in KimiCommonImage.loadedImage, so avatars appear as their
 * loads finish.
 */
package com.garnolio.kimichat.ui.animate

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.PaddingValues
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
 * The state is remembered only by step, so a change to the sizes or color while step stays the
 * same keeps the earlier state object.
 */
@Composable
fun rememberBreatheBoxState(
    step: BreatheBoxState.BreatheStep = BreatheBoxState.BreatheStep.INIT,
    initSize: Dp = 8.dp,
    size: Dp = 16.dp,
    animatingInnerSize: Dp = 8.dp,
    doneSize: Dp = 24.dp,
    color: Color = KimiComposeTheme.colors.iconBrand
) = remember(step) {
    BreatheBoxState(step, initSize, size, animatingInnerSize, doneSize, color)
}

/**
 * The outer box always takes state.size, and each step's content is centered inside it.
 */
@Composable
fun AnimatedBreatheBox(modifier: Modifier = Modifier, state: BreatheBoxState) {
    // Both values come from one transition with the same 1500 ms duration and easing, so the
    // ring's growth and fade stay in phase.
    val infiniteTransition: InfiniteTransition = rememberInfiniteTransition("")
    // Restart mode makes pulse climb from 0 to 1 in each cycle, then jump back to 0 rather than
    // reverse.
    val pulse by infiniteTransition.animateFloat(
        0f,
        1f,
        infiniteRepeatable(
            tween(1500, 0, easing = CubicBezierEasing(0.8f, 0f, 0.8f, 1f)),
            RepeatMode.Restart,
        ),
    )

    // Alpha falls from 0.9 to 0 as pulse rises, so the ring is fully faded when it reaches its
    // widest point.
    val alpha by infiniteTransition.animateFloat(
        0.9f,
        0f,
        infiniteRepeatable(
            tween(1500, 0, easing = CubicBezierEasing(0.8f, 0f, 0.8f, 1f)),
            RepeatMode.Restart,
        ),
    )

    Box(
        modifier = modifier.size(state.size),
        contentAlignment = Alignment.Center
    ) {
        when (state.step) {
            BreatheBoxState.BreatheStep.INIT -> {
                Box(Modifier.size(state.initSize).background(state.color, CircleShape))
            }

            BreatheBoxState.BreatheStep.ANIMATE -> {
                // The ring's diameter moves from animatingInnerSize to size. With the defaults of
                // 8 dp and 16 dp, pulse 0.5 gives 8 + 8 × 0.5 = 12 dp. Alpha is 0.45 at that
                // moment.
                Box(
                    Modifier.size(state.animatingInnerSize + (state.size - state.animatingInnerSize) * pulse)
                        .background(state.color.copy(alpha = alpha), CircleShape),
                )
                // Drawn after the ring so the solid core stays on top.
                Box(Modifier.size(state.animatingInnerSize).background(state.color, CircleShape))
            }

            BreatheBoxState.BreatheStep.DONE -> {
                // The check icon is tinted with state.color and drawn at doneSize over the theme's
                // alwaysWhite color, passed through drawBackground.
                Icon(
                    painter = painterResource(Res.drawable.check_f),
                    contentDescription = null,
                    modifier = Modifier.size(state.doneSize).drawBackground(KimiComposeTheme.colors.alwaysWhite),
                    tint = state.color,
                )
            }
        }
    }
}

/**
 * 尾部多个头像堆叠的控件
 * @param list 需要加载的头像urlList
 * @param count 显示控件数量
 * @param borderWidth 边框
 * @param iconSize 头像尺寸
 */
@Composable
fun AnimatedMultiAvatars(
    modifier: Modifier = Modifier,
    list: List<String>,
    count: Int = 4,
    borderColor: Color,
    borderWidth: Dp = 1.dp,
    iconSize: Dp = 18.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
) {
    // Keyed on the list and the loaded-set size, so the derived value is rebuilt when either changes.
    val urlIcons by remember(list, KimiCommonImage.loadedImage.size) {
        derivedStateOf {
            // Only URLs already in the loaded set are shown, deduplicated, capped at count;
            // unloaded avatars appear later as loadedImage grows.
            list.distinct().filter { KimiCommonImage.loadedImage.contains(it) }.take(count)
        }
    }
    // Remembered per call site, so the throttle below survives recomposition but resets when this
    // composable leaves the composition.
    var lastUpdateTimestamp by remember { KimiMutableState(0L) }
    // Restarts whenever list changes by equality, which cancels the run still waiting in delay.
    LaunchedEffect(list) {
        // Waits out the rest of the 1000 ms window after the last run; a newer list cancels this
        // effect, so only the latest list in the window is preloaded.
        val elapsed = System.currentTimeMillis() - lastUpdateTimestamp
        // The first run sees a timestamp of 0 and skips the wait. A run started 400 ms after the
        // last one waits 600 ms.
        if (elapsed < 1000) {
            delay(1000 - elapsed)
        }
        // The timestamp is stamped before preloading, so the next window counts from the start of
        // this run.
        lastUpdateTimestamp = System.currentTimeMillis()
        list.distinct().forEach { url ->
            KimiCommonImage.preload(url)
        }
    }
    // The negative spacing overlaps each avatar by 4 dp. contentPadding is added only when at
    // least one avatar is visible.
    LazyRow(
        modifier = modifier.then(if (urlIcons.isNotEmpty()) Modifier.padding(contentPadding) else Modifier),
        horizontalArrangement = Arrangement.spacedBy((-4).dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each cell is iconSize plus two borders wide. With the defaults, that is 18 + 2 × 1 = 20
        // dp, and the 1 dp padding leaves an 18 dp image. The borderColor circle therefore shows
        // as a ring, and animateItem animates avatars as they join the list.
        items(urlIcons.size) { index ->
            Box(
                modifier = Modifier.animateItem()
                    .size(iconSize + borderWidth * 2)
                    .background(borderColor, CircleShape)
                    .padding(borderWidth),
                contentAlignment = Alignment.Center
            ) {
                // The white fill behind the clipped image shows through transparent pixels and
                // while the image loads.
                AsyncImage(
                    model = urlIcons[index],
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .clip(CircleShape)
                        .background(Color.White),
                )
            }
        }
    }
}
