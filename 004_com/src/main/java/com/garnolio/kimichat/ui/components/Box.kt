/*
 * Reusable Compose containers built on pointer-input and draw modifiers: a box whose content can
 * be dragged but stays inside it, a press-and-hold detector that writes its progress into a shared
 * PressAndHoldStatus state, left-edge and upward swipe-to-dismiss wrappers, a rotating progress
 * icon, and two boxes that fade their edges while a ScrollableState can scroll. Layout sizes are
 * captured with onGloballyPositioned into remembered state and later read inside gesture
 * coroutines. Those coroutines are keyed on Unit or on an enable flag, so they keep running across
 * recompositions and always read the latest state values.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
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
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_loading_circle
import org.jetbrains.compose.resources.painterResource

/**
 * Fills its parent and lets the user drag the content inside it. The offset is clamped so the
 * content stays inside the outer box. onDragStart fires on every drag event with the clamped
 * offset, not only when the drag begins.
 */
@Composable
fun DragAndDrop(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopCenter,
    onDragStart: (Offset) -> Unit = {},
    content: @Composable BoxScope.(Modifier) -> Unit
) {
    // Added on top of the aligned position through the offset modifier. Because the pointerInput
    // key is Unit, the drag coroutine is never restarted, so it reads this through the delegate on
    // each event.
    var dragOffset by remember { KimiMutableState(Offset.Zero) }
    // Width and height in pixels, packed as x and y. While both sizes are still zero before the
    // first layout, every bound computes to 0, so the content cannot move.
    var boxSize by remember { KimiMutableState(Offset.Zero) }
    var contentSize by remember { KimiMutableState(Offset.Zero) }

    Box(
        modifier = modifier.fillMaxSize().onGloballyPositioned {
            boxSize = Offset(
                it.size.width.toFloat(),
                it.size.height.toFloat()
            )
        }
    ) {
        Box(
            modifier = Modifier
                .align(contentAlignment)
                .wrapContentSize()
                .offset { dragOffset.round() }
                .pointerInput(Unit) {
                    // detectDragGestures calls this only after touch slop is crossed, passing the
                    // delta since the previous event.
                    detectDragGestures { change, dragAmount ->
                        val newOffset = dragOffset + dragAmount
                        // The new offset is clamped against the current sizes, so a resize
                        // mid-drag applies to the next event.
                        val constrainedOffset = calculateConstrainedOffset(
                            contentAlignment = contentAlignment,
                            newOffset = newOffset,
                            boxSize = boxSize,
                            contentSize = contentSize
                        )
                        dragOffset = constrainedOffset
                        onDragStart(dragOffset)
                        // Consumed so that enclosing scrollables or drag detectors do not also act
                        // on the movement.
                        change.consume()
                    }
                }

        ) {
            // The content must apply this Modifier to its own root. Otherwise contentSize stays
            // zero and the clamp treats the content as having no size.
            content(Modifier.onGloballyPositioned { coordinates ->
                contentSize = Offset(
                    coordinates.size.width.toFloat(),
                    coordinates.size.height.toFloat()
                )
            })

        }

    }
}

/**
 * Returns newOffset clamped so the content, placed by contentAlignment and then shifted, stays
 * inside the box. Example: TopCenter, box 1000x2000, content 200x100 gives x in -400..400 and y in
 * 0..1900, so (500, -10) becomes (400, 0). Any alignment other than the nine built-in ones throws
 * IllegalArgumentException.
 */
private fun calculateConstrainedOffset(
    contentAlignment: Alignment,
    newOffset: Offset,
    boxSize: Offset,
    contentSize: Offset
): Offset {
    val minX = when (contentAlignment) {
        Alignment.TopStart, Alignment.CenterStart, Alignment.BottomStart -> 0f
        Alignment.TopCenter, Alignment.Center, Alignment.BottomCenter -> -(boxSize.x - contentSize.x) / 2
        Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> -(boxSize.x - contentSize.x)
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }

    val maxX = when (contentAlignment) {
        Alignment.TopStart, Alignment.CenterStart, Alignment.BottomStart -> boxSize.x - contentSize.x
        Alignment.TopCenter, Alignment.Center, Alignment.BottomCenter -> (boxSize.x - contentSize.x) / 2
        Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> 0f
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }

    val minY = when (contentAlignment) {
        Alignment.TopStart, Alignment.TopCenter, Alignment.TopEnd -> 0f
        Alignment.CenterStart, Alignment.Center, Alignment.CenterEnd -> -(boxSize.y - contentSize.y) / 2
        Alignment.BottomStart, Alignment.BottomCenter, Alignment.BottomEnd -> -(boxSize.y - contentSize.y)
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }

    val maxY = when (contentAlignment) {
        Alignment.TopStart, Alignment.TopCenter, Alignment.TopEnd -> boxSize.y - contentSize.y
        Alignment.CenterStart, Alignment.Center, Alignment.CenterEnd -> (boxSize.y - contentSize.y) / 2
        Alignment.BottomStart, Alignment.BottomCenter, Alignment.BottomEnd -> 0f
        else -> throw IllegalArgumentException("Unsupported alignment $contentAlignment")
    }

    return Offset(
        x = newOffset.x.coerceIn(minX, maxX),
        y = newOffset.y.coerceIn(minY, maxY)
    )
}

/**
 * Reports one gesture at a time through pressAndHoldStatus. A down sets FirstPressed. A move or
 * lift before the long-press timeout sets ReleasedOutArea or ReleasedInArea and ends the gesture.
 * Otherwise the status becomes PressingInArea and the finger is tracked until it lifts or leaves
 * the box.
 */
@Composable
fun PressAndHold(
    modifier: Modifier,
    pressAndHoldStatus: MutableState<PressAndHoldStatus> = rememberPressAndHoldStatus(),
    // 是否开启长按
    enable: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {

    // Box size in pixels, read by the gesture coroutine for the out-of-bounds check.
    var boxSize by remember { KimiMutableState(Offset.Zero) }

    // Skips writes equal to the current value, so observers only see real transitions.
    fun updateStatus(status: PressAndHoldStatus) {
        if (status == pressAndHoldStatus.value) {
            return
        }

        println("PressAndHold updateStatus: $status")
        pressAndHoldStatus.value = status
    }
    Box(modifier =
        modifier.onGloballyPositioned { boxSize = Offset(it.size.width.toFloat(), it.size.height.toFloat()) }
            .pointerInput(enable) {
            // The pointerInput key is enable, so this block restarts when enable changes.
            if (enable) awaitEachGesture {
                // 等待第一次按下
                val firstDown = awaitFirstDown()
                // Every new gesture starts here, overwriting the previous gesture's final status.
                updateStatus(PressAndHoldStatus.FirstPressed)
                // 等待长按
                val longPress = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                    // 等待移动或者抬起
                    while (true) {
                        // The Initial pass sees each event before children do, so a move can be
                        // consumed before a child reacts to it.
                        val anyChange = awaitPointerEvent(
                            PointerEventPass.Initial
                        )
                        // error() throws IllegalStateException if an event carries no changes.
                        val firstPointerChange = anyChange.changes
                            .firstOrNull()
                            ?: error("No pointer change received")
                        // 如果有移动事件，直接取消 长按等待
                        if (firstPointerChange.positionChange() != Offset.Zero) {
                            // Any nonzero movement counts as leaving, even while the finger is
                            // still down. The break makes withTimeoutOrNull return non-null, which
                            // ends this gesture below.
                            firstPointerChange.consume()
                            updateStatus(PressAndHoldStatus.ReleasedOutArea)
                            break
                        } else if (!firstPointerChange.pressed) {
                            // Consumes the lift only if a child has not already done so.
                            if (!firstPointerChange.isConsumed) {
                                firstPointerChange.consume()
                            }
                            // 抬起了 取消长按
                            updateStatus(PressAndHoldStatus.ReleasedInArea)
                           break
                        }
                    }
                }

                // 长按被取消: the wait ends early (non-null) only on a move or a lift; a timeout
                // (null) is a real long press.
                if (longPress != null) {
                    // 取消本次手势，不影响内部其他手势 进入等待
                    return@awaitEachGesture
                }

                // 长按生效，开始判断滑动
                updateStatus(PressAndHoldStatus.PressingInArea)
                // Follows the first pointer and calls the lambda for each later event. Returning
                // from the lambda only ends that callback; tracking continues until the pointer
                // lifts.
                val released = drag(firstDown.id) {
                    if (it.pressed) {
                        // 暂时不消费
                        val position = it.position
                        // Logs the delta, the box size and the local position on every move.
                        println("PressAndHold 执行滑动中 ${it.positionChange()} -- $boxSize -- $position")
                        // 判断是否出界
                        if (position.x < -20 || position.y < -20 || position.x > boxSize.x + 20 || position.y > boxSize.y + 20) {
                            println("PressAndHold 出界退出！！！")
                            updateStatus(PressAndHoldStatus.ReleasedOutArea)
                            return@drag
                        }
                    } else {
                        // Runs if drag hands over an event whose pointer is no longer pressed.
                        updateStatus(PressAndHoldStatus.ReleasedInArea)
                    }
                }
                // drag returns true on the lift without passing the up event to the lambda.
                if (released && pressAndHoldStatus.value == PressAndHoldStatus.PressingInArea) {
                    // Only a lift that happened while still inside is reported here. An earlier
                    // ReleasedOutArea is left as it is.
                    updateStatus(PressAndHoldStatus.ReleasedInArea)
                }
            }
        }) {
        content()
    }
}

/**
 * A status holder starting at Initial. Pass it to PressAndHold and read it to react to status
 * changes.
 */
@Composable
fun rememberPressAndHoldStatus():MutableState<PressAndHoldStatus> {
    return remember { KimiMutableState(PressAndHoldStatus.Initial) }
}


/**
 * Rotates a 24dp loading icon with the clamped progress. 0 gives -180°, 0.5 gives -90° and 1 gives
 * 0°, so the icon turns half a turn over the full range.
 */
@Composable
fun CircularProgressIndicator(progress: () -> Float, color: Color) {
    // 限制进度值在 0 到 1 之间
    val progressValue = remember(progress) {
        {
            // Logs at error level every time the lambda runs. progress is invoked twice per call.
            Log.e("progress") { "progress: ${progress()}" }
            // Values outside 0..1, such as 1.3, clamp to 1 and so to 0° of rotation.
            progress().coerceIn(0f, 1f)
        }
    }

    // 计算旋转角度
    val rotation = (progressValue() * 180) - 180f

    // 加载图片资源
    val painter = painterResource(Res.drawable.icon_loading_circle)

    // 绘制圆环
    Icon(
        painter = painter,
        contentDescription = "",
        modifier = Modifier.size(24.dp)
            .rotate(rotation),
        tint = color

    )


}

/**
 * Pops the back stack when a horizontal drag that began within 30dp of the left edge ends with the
 * finger beyond 100dp from the left. upOffset holds the finger's absolute x, not the distance
 * travelled. Example: at density 2, a drag ending at x = 220px passes the 200px threshold.
 */
@Composable
fun RightSwipeDismiss(
    navController: NavController,
    content: @Composable () -> Unit
) {
    // Written on start and end but never read. Only upOffset decides the outcome.
    val downOffset = remember { mutableFloatStateOf(0f) }
    val upOffset = remember { mutableFloatStateOf(0f) }

    Box(
        modifier = Modifier.fillMaxSize().pointerInput(Unit){
            detectHorizontalDragGestures(
                onDragStart = {
                    downOffset.floatValue = it.x
                    upOffset.floatValue = 0f
                },
                onDragEnd = {
                    if (upOffset.floatValue > 100.dp.toPx()) {
                        navController.safePopBackStack()
                    } else {
                        // A short swipe resets the start position. upOffset is cleared again by
                        // the next onDragStart.
                        downOffset.floatValue = 0f
                    }
                },
                onHorizontalDrag = { change, _ ->
                    upOffset.floatValue = change.position.x
                }
            )
        },
        content = {
            content()
        }
    )
}

/**
 * Calls onBack when a vertical drag ends at least 24dp above the position reported at drag start.
 * Downward drags give a negative difference and never trigger it.
 */
@Composable
fun UpSwipeDismiss(
    modifier: Modifier = Modifier,
    swipeOnly: Boolean = true,
    onBack: () -> Unit,
    content: @Composable () -> Unit
) {
    val downOffset = remember { mutableFloatStateOf(0f) }
    val upOffset = remember { mutableFloatStateOf(0f) }
    // Threshold in pixels, converted with the imported toPx. Example: at density 2 it is 48px, so
    // a start at y = 600 and an end at y = 540 (difference 60) triggers onBack.
    val backSlop = 24.dp.toPx()

    Box(
        modifier = modifier.pointerInput(Unit){
            detectVerticalDragGestures(
                onDragStart = {
                    downOffset.floatValue = it.y
                    upOffset.floatValue = it.y
                },
                onDragEnd = {
                    if (downOffset.floatValue - upOffset.floatValue > backSlop) {
                        onBack()
                    } else {
                        // Both values are cleared after a short swipe so the next drag starts from
                        // fresh values.
                        downOffset.floatValue = 0f
                        upOffset.floatValue = 0f
                    }
                },
                onVerticalDrag = { change, _ ->
                    upOffset.floatValue = change.position.y
                }
            )
        },
        content = {
            content()
        }
    )
}

/**
 * A horizontal drag detector that only accepts gestures starting within 30dp of the left edge.
 * With requireUnconsumed set to false, a down already consumed by a child can still start a drag.
 */
private suspend fun PointerInputScope.detectHorizontalDragGestures(
    onDragStart: (Offset) -> Unit = { },
    onDragEnd: () -> Unit = { },
    onDragCancel: () -> Unit = { },
    onHorizontalDrag: (change: PointerInputChange, dragAmount: Float) -> Unit
) {
    awaitEachGesture {
        // Wait for at least one pointer to press down
        val down: PointerInputChange = awaitFirstDown(requireUnconsumed = false)

        // Only gestures starting near the left edge are handled
        if (down.position.x > 30.dp.toPx()) {
            return@awaitEachGesture
        }

        // Holds the movement past the slop when the slop is crossed, so it can be reported as the
        // first drag amount.
        var overSlop = 0f
        // Returns the change that crossed horizontal slop, or null if the pointer lifted or
        // another handler consumed it first.
        val dragSuccessful = awaitHorizontalTouchSlopOrCancellation(down.id) { change, over ->
            change.consume()
            overSlop = over
        }
        if (dragSuccessful != null) {
            onDragStart.invoke(dragSuccessful.position)
            // The over-slop distance is reported before the tracked moves, so the summed amounts
            // include it.
            onHorizontalDrag(dragSuccessful, overSlop)
            // Returns true when the pointer lifts normally and false when tracking is cancelled,
            // for example by another consumer. This picks onDragEnd or onDragCancel below.
            val consumed = horizontalDrag(dragSuccessful.id) {
                onHorizontalDrag(it, it.positionChange().x)
                it.consume()
            }
            if (consumed) {
                onDragEnd()
            } else {
                onDragCancel()
            }
        }
    }
}

/**
 * Draws fading shadowColor strips over the left and right shadowWidth edges of the content. Each
 * strip fades in or out over 500ms as the state becomes able or unable to scroll in that
 * direction.
 */
@Composable
fun BoxWithScrollShadow(
    modifier: Modifier = Modifier,
    state: ScrollableState,
    enable: Boolean = true,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    shadowWidth: Dp = 16.dp,
    shadowColor: Color = KimiComposeTheme.colors.bgSecondary,
    content: @Composable BoxScope.() -> Unit
) {
    // The same color with zero alpha, so the gradient fades only in opacity and not toward another
    // hue.
    val transparentShadowColor = shadowColor.copy(alpha = 0f)
    // derivedStateOf recomputes when canScrollBackward or canScrollForward changes and only
    // notifies readers when the combined Boolean changes.
    val canScrollBackward by remember { derivedStateOf { enable && state.canScrollBackward} }
    val canScrollForward by remember { derivedStateOf { enable && state.canScrollForward} }
    val startShadowAlpha by animateFloatAsState(
        targetValue = if (canScrollBackward) 1f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = "StartShadowAlpha"
    )
    val endShadowAlpha by animateFloatAsState(
        targetValue = if (canScrollForward) 1f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = "EndShadowAlpha"
    )
    Box(
        modifier = modifier.drawWithContent {
            // Content is drawn first so the shadows are painted on top of it.
            drawContent()
            val shadowWidthPx = shadowWidth.toPx()

            // 绘制左边阴影
            if (startShadowAlpha > 0) {
                // Clipping keeps the gradient rectangle inside the strip.
                clipRect(0f, 0f, shadowWidthPx, size.height) {
                    drawRect(
                        brush = Brush.horizontalGradient(
                            0f to shadowColor,
                            1f to transparentShadowColor,
                            startX = 0f,
                            endX = shadowWidthPx
                        ),
                        alpha = startShadowAlpha
                    )
                }
            }

            // 绘制右边阴影
            if (endShadowAlpha > 0) {
                // The end strip's gradient runs from transparent to opaque, so it is darkest at
                // the right edge.
                clipRect(size.width - shadowWidthPx, 0f, size.width, size.height) {
                    drawRect(
                        brush = Brush.horizontalGradient(
                            0f to transparentShadowColor,
                            1f to shadowColor,
                            startX = size.width - shadowWidthPx,
                            endX = size.width
                        ),
                        alpha = endShadowAlpha
                    )
                }
            }
        },
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints
    ) {
        content()
    }
}

/**
 * Fades the content itself at its top and bottom edges with DstIn masks instead of painting a
 * color over them. A white mask stop keeps pixels and a transparent stop erases them.
 */
@Composable
fun BoxWithLazyColumnScrollShadow(
    modifier: Modifier = Modifier,
    state: ScrollableState,
    enable: Boolean = true,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    shadowHeight: Dp = 20.dp,
    shadowColor: Color = KimiComposeTheme.colors.labelsSecondary,
    content: @Composable BoxScope.() -> Unit
) {
    val canScrollBackward by remember { derivedStateOf { enable && state.canScrollBackward } }
    val canScrollForward by remember { derivedStateOf { enable && state.canScrollForward } }

    // 使用动画处理阴影的透明度
    val startColor = animateColorAsState(targetValue = if (canScrollBackward) Color.Transparent else  Color.White)
    val endColor = animateColorAsState(targetValue = if (canScrollForward) Color.Transparent else Color.White)

    // Alpha 0.99 makes the graphics layer render offscreen, so DstIn masks only this box's pixels
    // rather than whatever lies underneath.
    Box(
        modifier = modifier
            .graphicsLayer { alpha = 0.99f }
            .drawWithContent {
                drawContent()

                val shadowHeightPx = shadowHeight.toPx()

                // 绘制上边阴影
                clipRect(0f, 0f, size.width, shadowHeightPx) {
                    // While backward scrolling is possible the mask starts transparent, fading the
                    // top rows out. Otherwise it is white throughout and the content is unchanged.
                    drawRect(
                        brush = Brush.verticalGradient(
                            0f to startColor.value,
                            1f to Color.White,
                            startY = 0f,
                            endY = shadowHeightPx
                        ),
                        blendMode = BlendMode.DstIn
                    )
                }

                // 绘制下边阴影
                clipRect(0f, size.height - shadowHeightPx, size.width, size.height) {
                    // The same rule as the top mask, driven by forward scrolling, with the
                    // transparent end at the bottom edge.
                    drawRect(
                        brush = Brush.verticalGradient(
                            0f to Color.White,
                            1f to endColor.value,
                            startY = size.height - shadowHeightPx,
                            endY = size.height
                        ),
                        blendMode = BlendMode.DstIn
                    )
                }
            },
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints
    ) {
        content()
    }
}
