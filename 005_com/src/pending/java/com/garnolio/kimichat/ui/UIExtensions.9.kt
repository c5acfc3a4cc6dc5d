/*
 * Shared Compose UI helpers: a viewport-high vertical scrollbar for lazy lists, a text carousel
 * that cycles tool names on a timer and animates each change, modifiers for shared-element and
 * shared-bounds transitions, and a pointer modifier that hands each gesture to simpleTouchGesture.
 * The carousel keeps its index in remembered state, and a launched loop advances it. The
 * transition modifiers read their scopes from composition locals, so an ancestor must provide
 * them.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.ui.components.scrollbar.Scrollbar
import com.garnolio.kimichat.ui.components.scrollbar.scrollbarState
import kotlinx.coroutines.delay

/**
 * The bar is drawn inside a BoxScope so it can align itself. Its content is a plain box of the
 * given width and color that fills the Scrollbar's height.
 */
@Composable
private fun BoxScope.NonFixedHeightVerticalScrollBar(
    modifier: Modifier,
    listState: LazyListState,
    color: Color,
    width: Dp,
    alignment: Alignment
) {
    // Only shown when the list can actually scroll; its height follows the viewport
    if (listState.canScrollForward || listState.canScrollBackward) {
        // The state comes from the list state and the total item count, which is read from
        // layoutInfo on each recomposition.
        val scrollbarState = listState.scrollbarState(listState.layoutInfo.totalItemsCount)
        Scrollbar(
            Orientation.Vertical,
            scrollbarState,
            modifier
                .align(alignment)
                .height(listState.layoutInfo.viewportSize.height.toDp())
        ) {
            Box(
                Modifier
                    .width(width)
                    .fillMaxHeight()
                    .background(color)
            )
        }
    }
}

@Composable
fun TextCarousel(
    texts: List<String>,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    intervalMillis: Long = 2000,
    isAnimating: Boolean = false
) {
    // Returning early on an empty list also keeps the modulo by texts.size below from dividing by
    // zero.
    if (texts.isEmpty()) return

    // 使用 remember 来跟踪当前索引
    val currentIndex = remember(texts) { mutableIntStateOf(0) }

    // 自动轮播逻辑
    LaunchedEffect(texts) {
        // The loop runs until the effect is cancelled, when texts changes or the carousel leaves
        // composition. Because intervalMillis is not a key, changing it alone does not restart the
        // loop.
        while (true) {
            delay(intervalMillis)
            // The index wraps around: with three texts, index 2 advances to 0.
            currentIndex.intValue = (currentIndex.intValue + 1) % texts.size
        }
    }

    // The new index slides up from one full height below while the old one slides out upward. The
    // slides use a low-bouncy spring and the fades use a 400 ms cubic tween.
    AnimatedContent(
        targetState = currentIndex.intValue,
        modifier = modifier,
        transitionSpec = {
            slideInVertically(
                initialOffsetY = { height -> height },
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessLow
                )
            ) + fadeIn(
                animationSpec = tween(durationMillis = 400, easing = EaseInOutCubic)
            ) togetherWith slideOutVertically(
                targetOffsetY = { height -> -height },
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessLow
                )
            ) + fadeOut(
                animationSpec = tween(durationMillis = 400, easing = EaseInOutCubic)
            )
        },
        label = "TextCarouselAnimation"
    ) { index ->
        androidx.compose.material3.Surface(
            color = Color.Transparent,
            shape = RoundedCornerShape(4.dp),
            modifier = Modifier
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // While animating, a spinner replaces the check mark and an indicator follows the
                // text.
                if (isAnimating) Spinner() else Text("✅", fontSize = 14.sp)
                // The modulo keeps an index from an older, longer list in range during a
                // transition, so index 4 with two texts shows texts[0]. After the one mapped
                // replacement, any remaining braces are stripped.
                Text(
                    text = "Tool is ${if (isAnimating) "calling" else "called"} ${texts[index % texts.size].replace("{探索}","web search").replace("{","").replace("}","")} ",
                    style = style,
                    modifier = Modifier.padding(horizontal = 2.dp, vertical = 1.dp)
                )
                if (isAnimating) AISendingIndicator()
            }
        }
    }
}

/**
 * KimiMultiplatform SharedElement
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun Modifier.kimiSharedElement(key: Any): Modifier = with(LocalSharedTransitionScope.current) {
    // Elements with the same key on the outgoing and incoming screens animate into each other.
    // zIndexInOverlay 1f raises this element above overlay content with a lower z-index.
    sharedElement(
        rememberSharedContentState(key),
        LocalNavAnimatedVisibilityScope.current,
        DefaultBoundsTransform,
        zIndexInOverlay = 1f
    )
}

/**
 * KimiMultiplatform SharedBounds
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun Modifier.kimiSharedBounds(key: Any): Modifier = with(LocalSharedTransitionScope.current) {
    // Unlike kimiSharedElement, the content may differ between the two screens, so it crossfades
    // with stiff springs while the bounds animate.
    sharedBounds(
        rememberSharedContentState(key),
        LocalNavAnimatedVisibilityScope.current,
        fadeIn(spring(stiffness = 1000f)),
        fadeOut(spring(stiffness = 1000f)),
        DefaultBoundsTransform
    )
}

/**
 * 极简触摸事件处理
 * @param pass 事件传递阶段
 * @param onDown 手指按下
 * @param onMove 手指移动
 * @param onUp 任意手指抬起
 */
fun Modifier.simpleTouch(
    pass: PointerEventPass,
    onDown: (PointerInputChange) -> Unit,
    onMove: (List<PointerInputChange>) -> Unit,
    onUp: () -> Unit,
): Modifier = pointerInput(pass) {
    // The pointer loop restarts only when pass changes, so it keeps the callbacks captured at its
    // last start.
    awaitEachGesture { simpleTouchGesture(pass, onDown, onMove, onUp) }
}
