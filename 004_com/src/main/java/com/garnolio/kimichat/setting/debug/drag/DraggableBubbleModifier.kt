/*
 * Draws a draggable bubble overlay whose position survives restarts. Once the overlay has been
 * placed, an effect reads the saved x and y from KimiKV and passes them to the FloatingBubbleState
 * as the home screen offset, then calls initHomeScreen. If no x is saved, the default puts the
 * 60dp bubble against the right edge, and the default y is 0. While the pointer drags, the shared
 * Animatable offset is snapped by each drag step. When the drag ends, its target is saved back to
 * the state and to KimiKV under the same keys.
 */
package com.garnolio.kimichat.setting.debug.drag

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round

import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.getKimiWindowSize
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Used only for the default x. For example, a placed width of 1080px at density 3 gives 1080 - 180
 * = 900px.
 */
private val CircleSize = 60.dp
/**
 * These keys are read at start and written in onDragEnd, so both sides must keep using the same
 * names.
 */
private const val FloatingBubbleXKey = "floating_bubble_x"
private const val FloatingBubbleYKey = "floating_bubble_y"

fun Modifier.draggableBubble(floatingBubbleState: FloatingBubbleState, density: Density) = composed {
    with(floatingBubbleState) {
        // This is null until the first placement. Until then the effect returns early and the
        // bubble stays transparent.
        var layoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

        SetInitialAndHomeOffsetsEffect(floatingBubbleState, layoutCoordinates, density)

        // Modifier order matters here. Because padding comes before onPlaced, the measured width
        // excludes the unsafe insets. Because the offset comes after wrapContentSize(TopStart),
        // positions are measured from the top-left, and placing pointerInput after the offset
        // moves the touch area with the bubble.
        return@composed fillMaxSize()
            .safeDrawingPadding()
            .onPlaced {
                layoutCoordinates = it
            }
            // Keep the bubble invisible until it has been placed and its state is ready
            .then(if (layoutCoordinates != null && isReady) Modifier else Modifier.alpha(0f))
            .wrapContentSize(Alignment.TopStart)
            .offset {
                // The offset is read inside the lambda, so drag updates only move the bubble and
                // do not recompose it. The Float offset is rounded to whole pixels.
                offset.value.round()
            }
            .pointerInput(layoutCoordinates, offset, draggableBubbleHandler(floatingBubbleState, offset))
    }
}

@Composable
private fun SetInitialAndHomeOffsetsEffect(
    floatingBubbleState: FloatingBubbleState,
    layoutCoordinates: LayoutCoordinates?,
    density: Density,
) {
    val height = getKimiWindowSize().heightDp
    // The effect runs again whenever the state, the coordinates or the density change. Each run
    // re-reads the stored position.
    LaunchedEffect(floatingBubbleState, layoutCoordinates, density) {
        val coordinates = layoutCoordinates ?: return@LaunchedEffect
        with(density) {
            val defaultX = coordinates.size.width - CircleSize.toPx()
            val left = KimiKV.default.getFloat(FloatingBubbleXKey, defaultX)
            val top = KimiKV.default.getFloat(FloatingBubbleYKey, 0f)
            // The home offset is saved before initHomeScreen is called, so init sees the loaded
            // position.
            floatingBubbleState.saveHomeScreenOffset(Offset(left, top))
            Log.d("debug") { "SetInitialAndHomeOffsetsEffect: height $height ," + "${floatingBubbleState.offsetForHomeScreen}" }
            floatingBubbleState.initHomeScreen()
        }
    }
}

/**
 * Drags the bubble with the pointer; when the drag ends, the new position becomes the home screen
 * position and is stored, so the bubble starts there next time.
 */
private fun draggableBubbleHandler(
    floatingBubbleState: FloatingBubbleState,
    offset: Animatable<Offset, AnimationVector2D>,
): PointerInputEventHandler = DraggableBubbleHandler(floatingBubbleState, offset)

private class DraggableBubbleHandler(
    private val floatingBubbleState: FloatingBubbleState,
    private val offset: Animatable<Offset, AnimationVector2D>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        coroutineScope {
            detectDragGestures(
                onDragEnd = {
                    val end = offset.targetValue
                    floatingBubbleState.saveHomeScreenOffset(end)
                    KimiKV.default.putFloat(FloatingBubbleXKey, end.x)
                    KimiKV.default.putFloat(FloatingBubbleYKey, end.y)
                },
            ) { change, dragAmount ->
                change.consume()
                // Each step adds the drag delta to targetValue, which is the same value onDragEnd
                // persists.
                val target = offset.targetValue + dragAmount
                // snapTo suspends, so it runs in this gesture scope. It moves the bubble
                // instantly, without animation.
                launch { offset.snapTo(target) }
            }
        }
    }
}
