/*
 * Makes a floating debug bubble draggable across the safe drawing area, flinging it with decay
 * physics and snapping it to the nearer left or right edge on release. The modifier fills the
 * screen, records its layout coordinates in onPlaced, and hides the content with zero alpha until
 * those coordinates exist and the shared FloatingBubbleState reports ready. An effect keyed on
 * those coordinates reads the saved position from KimiKV, defaulting to the top-right corner, and
 * hands it to the state. Each drag end writes the new resting position back under the same keys,
 * so the bubble reappears where it was left.
 */
package com.garnolio.kimichat.setting.debug.drag

import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.splineBasedDecay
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Bubble diameter, converted to pixels to keep the whole bubble inside the layout when snapping
 * and when computing the default x.
 */
private val CircleSize = 60.dp

/**
 * These keys are shared by the restore effect and the drag-end save, so renaming one stops it
 * reading positions stored under the old name.
 */
private val FloatingBubbleYKey = "floating_bubble_y"
private val FloatingBubbleXKey = "floating_bubble_x"

internal fun Modifier.draggableBubble(
    floatingBubbleState: FloatingBubbleState,
    density: Density,
): Modifier =
    composed {
        // This is null until the first placement. Because it is state, setting it recomposes,
        // which restarts the restore effect and pointerInput with real bounds.
        var layoutCoordinates: LayoutCoordinates? by remember {
            mutableStateOf(null)
        }

        SetInitialAndHomeOffsetsEffect(
            floatingBubbleState = floatingBubbleState,
            layoutCoordinates = layoutCoordinates,
            density = density,
        )

        val offsetAnimatable = floatingBubbleState.offset
        this
            .fillMaxSize()
            .safeDrawingPadding()
            .onPlaced {
                layoutCoordinates = it
            }
            .then(
                // Only show once onPlaced and when the animatable offset is ready to be used
                if (layoutCoordinates != null && floatingBubbleState.isReady()) {
                    Modifier
                } else {
                    Modifier.alpha(0f)
                },
            )
            .wrapContentSize(Alignment.TopStart)
            .offset {
                // The lambda reads the animatable during placement, so animation frames move the
                // bubble without recomposing. The offset is rounded to whole pixels.
                offsetAnimatable.value.round()
            }.pointerInput(layoutCoordinates, offsetAnimatable) {
                // Until the bubble is placed there are no bounds to snap against, so no gestures
                // are handled. The block restarts once layoutCoordinates changes, because it is a
                // pointerInput key.
                layoutCoordinates?.let { layoutCoordinates ->

                    val circleSizePx = CircleSize.toPx()

                    // The decay uses this pointer scope's density, so the predicted fling end is
                    // in pixels like the offset.
                    val decay = splineBasedDecay<Offset>(this)
                    val velocityTracker = VelocityTracker()

                    // Drag callbacks launch their animations in this scope, so those animations
                    // are cancelled together when the pointerInput block restarts.
                    coroutineScope {
                        this@pointerInput.detectDragGestures(
                            onDragEnd = {
                                val velocity = velocityTracker.calculateVelocity().let { velocity ->
                                    Offset(velocity.x, velocity.y)
                                }
                                velocityTracker.resetTracking()
                                val finalOffset = decay.calculateTargetValue(
                                    Offset.VectorConverter,
                                    offsetAnimatable.value,
                                    velocity,
                                )

                                // Snap to the nearer horizontal edge
                                val xCapTarget = if (finalOffset.x < ((layoutCoordinates.size.width / 2) - (circleSizePx / 2))) {
                                    // For example, with a width of 1080px and a 180px circle, the
                                    // threshold is 540 - 90 = 450. A predicted x of 300 snaps here
                                    // to 0.
                                    0f
                                } else {
                                    // In the same example, a predicted x of 500 snaps to 1080 -
                                    // 180 = 900, flush with the right edge.
                                    layoutCoordinates.size.width - circleSizePx
                                }

                                val yTarget = finalOffset.y.coerceIn(
                                    0f,
                                    layoutCoordinates.size.height - circleSizePx,
                                )

                                launch {
                                    // The target is saved before animating, so the stored value is
                                    // the final resting place rather than a mid-flight position.
                                    Log.d("Debug") { "draggableBubble: 最终:X:$xCapTarget Y:$yTarget" }
                                    // 保存位置
                                    KimiKV.default.putFloat(FloatingBubbleYKey, yTarget)
                                    KimiKV.default.putFloat(FloatingBubbleXKey, xCapTarget)
                                    // Passing the release velocity makes the spring carry on the
                                    // fling motion instead of starting from rest.
                                    offsetAnimatable.animateTo(
                                        Offset(
                                            xCapTarget,
                                            yTarget,
                                        ),
                                        spring(
                                            stiffness = 200f,
                                        ),
                                        velocity,
                                    )
                                }
                            },
                            onDrag = { change, dragAmount ->
                                val newOffset = Offset(
                                    offsetAnimatable.value.x + dragAmount.x,
                                    offsetAnimatable.value.y + dragAmount.y,
                                )
                                velocityTracker.addPosition(
                                    change.uptimeMillis,
                                    newOffset,
                                )
                                launch(Dispatchers.Unconfined) {
                                    // The tracker records the position before this snap, so the
                                    // velocity follows the finger. Unconfined dispatch starts
                                    // snapTo at once in the callback's thread, keeping the bubble
                                    // under the finger.
                                    offsetAnimatable.snapTo(newOffset)
                                }
                            },
                        )
                    }
                } ?: return@pointerInput
            }
    }

/**
 * Restores the saved home position once the bubble area is laid out. It exits early while the
 * coordinates are null and reruns whenever the state, coordinates or density change.
 */
@Composable
private fun SetInitialAndHomeOffsetsEffect(
    floatingBubbleState: FloatingBubbleState,
    layoutCoordinates: LayoutCoordinates?,
    density: Density,
) {
    // The window height is only used in the log message below.
    val resources = getKimiWindowSize()
    val height = resources.heightDp

    LaunchedEffect(
        floatingBubbleState,
        layoutCoordinates,
        density
    ) {
        val layoutCoords = layoutCoordinates ?: return@LaunchedEffect

        val circleSize = with(density) { CircleSize.toPx() }

        // This default x places the bubble against the right edge; a width of 1080 and a circle of
        // 180 gives 900.
        val xx = layoutCoords.size.width - circleSize

        // Restore the saved position, defaulting to the top-right corner
        val x = KimiKV.default.getFloat(
            FloatingBubbleXKey,
            xx,
        )

        val y = KimiKV.default.getFloat(FloatingBubbleYKey, 0f)

        // The restored position is stored on the state before initHomeScreen is called below.
        floatingBubbleState.saveHomeScreenOffset(Offset(x, y))

        Log.d("debug") { "SetInitialAndHomeOffsetsEffect: height $height ,${floatingBubbleState.offsetForHomeScreen}" }
        floatingBubbleState.initHomeScreen()
    }
}
