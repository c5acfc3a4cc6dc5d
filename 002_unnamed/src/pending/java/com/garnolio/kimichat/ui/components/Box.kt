/*
 * Compose helpers for gestures and small visual effects. DragAndDrop lets a child be dragged
 * inside its container and clamps the child to the container's edges. PressAndHold hands each
 * gesture, with the measured size, to pressAndHoldGesture. CircularProgressIndicator turns
 * progress into icon rotation, RightSwipeDismiss pops navigation after a drag that starts at the
 * left edge, and BoxWithScrollShadow fades edge gradients in and out as a list can scroll. Sizes
 * are measured with onGloballyPositioned into remembered state, and the gesture handlers read that
 * state later, so the clamping uses the latest layout.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.navigation.NavController
import com.composables.core.Icon
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_loading_circle
import org.jetbrains.compose.resources.painterResource

/**
 * Both the offset and the sizes are in pixels. The offset is relative to where contentAlignment
 * places the child, so Offset.Zero means the plain aligned position.
 */
@Composable
internal fun DragAndDrop(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopCenter,
    onDragStart: (Offset) -> Unit = { /* no op*/ },
    content: @Composable BoxScope.(Modifier) -> Unit,
) {
    // Sizes are stored as Offset, with x holding the width and y the height. Both stay zero until
    // the first layout pass, so a drag before layout clamps the offset to the range 0 to 0.
    val offset = remember { KimiMutableState(Offset.Zero) }
    val screenSize = remember { KimiMutableState(Offset.Zero) }
    val contentSize = remember { KimiMutableState(Offset.Zero) }

    // The content lambda must apply this modifier to its own root. Otherwise contentSize stays
    // zero and the child can be dragged until its origin reaches the container edge, leaving most
    // of it outside.
    val contentSizeModifier = Modifier.onGloballyPositioned {
        contentSize.value = Offset(it.size.width.toFloat(), it.size.height.toFloat())
    }

    val gestureModifier = modifier
        .fillMaxSize()
        .onGloballyPositioned {
            screenSize.value = Offset(it.size.width.toFloat(), it.size.height.toFloat())
        }
    Box(modifier = gestureModifier) {
        val alignmentModifier = Modifier
            .align(contentAlignment)
            .wrapContentSize()

        // The lambda form of offset reads the state during placement, so each drag move moves the
        // child without recomposing it.
        val offsetModifier = alignmentModifier
            .offset {
                offset.value.round()
            }

        val draggableModifier = offsetModifier
            .pointerInput(Unit) {
                // 限制后的偏移量会回写到 offset，并交给 onDragStart。
                detectDragGestures { change, dragAmount -> // 处理拖拽手势，将内容限制在容器范围内移动
                    val calculatedOffset = calculateConstrainedOffset(
                        contentAlignment,
                        offset.value + dragAmount,
                        screenSize.value,
                        contentSize.value
                    )
                    offset.value = calculatedOffset
                    // This runs on every drag move, not only when the drag starts, and passes the
                    // offset after clamping.
                    onDragStart(calculatedOffset)
                    // Consuming the change stops ancestors from also handling the drag.
                    change.consume()
                }
            }
        Box( // 这是一个Box布局，它的行为由前面定义的修饰符控制。它的内容由content这个可组合函数提供，将根据这些规则进行定位和操作。
            modifier = draggableModifier,
        ) {
            content(contentSizeModifier)
        }
    }
}

/**
 * The free space along each axis is split by alignment. Example: a 1000x2000 container, 200x100
 * content and TopCenter give x in -400..400 and y in 0..1900, so (500, -50) becomes (400, 0). Only
 * the nine built-in alignments are accepted, and any other Alignment throws. If the content is
 * larger than the container, the range is empty and coerceIn throws.
 */
private fun calculateConstrainedOffset(
    contentAlignment: Alignment,
    offset: Offset,
    screenSize: Offset,
    contentSize: Offset
): Offset {
    val offsetX = screenSize.x - contentSize.x
    val offsetY = screenSize.y - contentSize.y
    val minX = when (contentAlignment) {
        Alignment.TopStart, Alignment.CenterStart, Alignment.BottomStart -> 0f
        Alignment.TopCenter, Alignment.Center, Alignment.BottomCenter -> -offsetX / 2
        Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> -offsetX
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }
    val maxX = when (contentAlignment) {
        Alignment.TopStart, Alignment.CenterStart, Alignment.BottomStart -> offsetX
        Alignment.TopCenter, Alignment.Center, Alignment.BottomCenter -> offsetX / 2
        Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> 0f
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }

    val minY = when (contentAlignment) {
        Alignment.TopStart, Alignment.TopCenter, Alignment.TopEnd -> 0f
        Alignment.CenterStart, Alignment.Center, Alignment.CenterEnd -> -offsetY / 2
        Alignment.BottomStart, Alignment.BottomCenter, Alignment.BottomEnd -> -offsetY
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }
    val maxY = when (contentAlignment) {
        Alignment.TopStart, Alignment.TopCenter, Alignment.TopEnd -> offsetY
        Alignment.CenterStart, Alignment.Center, Alignment.CenterEnd -> offsetY / 2
        Alignment.BottomStart, Alignment.BottomCenter, Alignment.BottomEnd -> 0f
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }
    return Offset(offset.x.coerceIn(minX, maxX), offset.y.coerceIn(minY, maxY))
}

@Composable
fun PressAndHold(
    modifier: Modifier,
    pressAndHoldStatus: MutableState<PressAndHoldStatus> = rememberPressAndHoldStatus(),
    enable: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    fun updateStatus(status: PressAndHoldStatus) {
        if (status == pressAndHoldStatus.value) return
        println("PressAndHold updateStatus: $status")
        pressAndHoldStatus.value = status
    }

    // This is measured from the caller's modifier, so the size is that of the PressAndHold box
    // itself.
    val screenSize = remember { KimiMutableState(Offset.Zero) }
    val screenSizeModifier = modifier.onGloballyPositioned {
        screenSize.value = Offset(it.size.width.toFloat(), it.size.height.toFloat())
    }
    Box(modifier = screenSizeModifier
        .pointerInput(enable) {
            // The pointerInput key is enable, so this block is restarted when enable changes;
            // the current value always applies.
            if (!enable) return@pointerInput
            // awaitEachGesture runs the block once per gesture and waits for all pointers to lift
            // before the next one starts.
            awaitEachGesture {
                pressAndHoldGesture(pressAndHoldStatus, screenSize)
            }
        }
    ) {
        content()
    }
}

@Composable
fun rememberPressAndHoldStatus(): MutableState<PressAndHoldStatus> {
    // The status starts at Initial. A caller can pass its own state instead to watch or reset the
    // status.
    return remember { KimiMutableState(PressAndHoldStatus.Initial) }
}


@Composable
fun CircularProgressIndicator(
    progress: () -> Float,
    tint: Color
) {
    // The lambda is rebuilt only when a different progress instance is passed. Every call logs at
    // error level and calls progress twice.
    val clampProgress =
        remember(progress) {
            {
                Log.e("progress") { "progress: ${progress()}" }
                progress().coerceIn(0f, 1f)
            }
        }
    // The clamped 0..1 progress maps onto -180..0 degrees: 0 gives -180, 0.5 gives -90 and 1 gives
    // 0.
    val degree = clampProgress() * 180 - 180f
    val painter = painterResource(Res.drawable.icon_loading_circle)
    Icon(
        painter = painter,
        contentDescription = "",
        modifier = Modifier.size(24.dp).rotate(degree),
        tint = tint
    )
}

@Composable
fun RightSwipeDismiss(
    navController: NavController,
    content: @Composable () -> Unit
) {
    // 在屏幕左边时才有效果
    val startOffset = remember { mutableFloatStateOf(0f) }
    // This holds the pointer's latest x position on screen, not the distance dragged. It is reset
    // to 0 at each drag start, so a drag that never moves past the slop ends at 0 and does not
    // dismiss.
    val endOffset = remember { mutableFloatStateOf(0f) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // A drag must start within 30dp of the left edge and end beyond x = 100dp, so it
                // covers at least about 70dp.
                detectHorizontalDragGestures(
                    onDragStart = {
                        startOffset.floatValue = it.x
                        endOffset.floatValue = 0f
                    },
                    onHorizontalDrag = { change, dragAmount ->
                        endOffset.floatValue = change.position.x
                    },
                    onDragEnd = {
                        if (endOffset.floatValue > 100.dp.toPx()) {
                            // 右滑超过100dp，返回上一页
                            navController.safePopBackStack()
                        } else {
                            // 未超过，回到初始位置
                            startOffset.floatValue = 0f
                        }
                    }
                )
            }
    ) {
        content()
    }
}

/**
 * Only drags that start near the left edge and pass the horizontal touch slop are reported. The
 * first move reports just the distance beyond the slop.
 */
private suspend fun PointerInputScope.detectHorizontalDragGestures(
    onDragStart: (Offset) -> Unit = { },
    onDragEnd: () -> Unit = { },
    onDragCancel: () -> Unit = { },
    onHorizontalDrag: (change: PointerInputChange, dragAmount: Float) -> Unit
) = awaitEachGesture {
    // requireUnconsumed = false lets the edge swipe see the down event even if a child has already
    // consumed it.
    val down = awaitFirstDown(requireUnconsumed = false)
    if (down.position.x > 30.dp.toPx()) { // 只有在距离左边30dp以内的区域才有效
        // 超出了区域
        return@awaitEachGesture
    }
    var overSlop = 0f
    // This returns null if the pointer lifts or the move is consumed elsewhere before the slop is
    // crossed. In that case no callback runs for this gesture.
    val drag = awaitHorizontalTouchSlopOrCancellation(down.id) { change, over ->
        change.consume()
        overSlop = over
    }
    if (drag != null) {
        onDragStart.invoke(drag.position)
        // Reporting the overshoot keeps the part of the movement past the slop from being lost.
        onHorizontalDrag(drag, overSlop)
        // horizontalDrag returns true when the pointer lifts normally and false when the drag is
        // cancelled, for example when the change is consumed elsewhere.
        if (
            horizontalDrag(drag.id) {
                onHorizontalDrag(it, it.positionChange().x)
                it.consume()
            }
        ) {
            onDragEnd()
        } else {
            onDragCancel()
        }
    }
}

/**
 * The strips appear only when the list can still scroll that way, and each one fades over 500 ms.
 * Their height matches the list's viewport height, taken in pixels and converted with toDp.
 */
@Composable
fun BoxWithScrollShadow(
    modifier: Modifier,
    state: LazyListState,
    width: Dp = 16.dp,
    shadowColor: Color = KimiComposeTheme.colors.bgSecondary,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier = modifier) {
        // The content is drawn first, so both strips are drawn on top of it.
        content()
        // canScrollBackward
        AnimatedVisibility(
            visible = state.canScrollBackward,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(width)
                .height(state.layoutInfo.viewportSize.height.toDp()),
            enter = fadeIn(animationSpec = tween(durationMillis = 500)),
            exit = fadeOut(animationSpec = tween(durationMillis = 500))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // The gradient runs from shadowColor at the left edge to transparent, which fades
                // the content that is scrolled off to the left.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.horizontalGradient(
                                0f to shadowColor,
                                1f to Color.Transparent
                            )
                        )
                )
            }
        }
        // 向右可以滚动
        AnimatedVisibility(
            visible = state.canScrollForward,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(width)
                .height(state.layoutInfo.viewportSize.height.toDp()),
            enter = fadeIn(animationSpec = tween(durationMillis = 500)),
            exit = fadeOut(animationSpec = tween(durationMillis = 500))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // This mirrors the left strip: the gradient darkens toward the right edge, where
                // more content can scroll in.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.horizontalGradient(
                                0f to Color.Transparent,
                                1f to shadowColor
                            )
                        )
                )
            }
        }
    }
}
