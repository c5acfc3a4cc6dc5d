/*
 * Shows or hides content by clipping it to a circle that grows or shrinks when visibility changes.
 * A Boolean transition animates progress between 0 and 1. The graphics layer then gets a
 * CircularRevealShape built from that progress and the optional center lambda.
 */
package com.garnolio.kimichat.ui.motion

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.debugInspectorInfo

fun Modifier.circularReveal(
    visible: Boolean,
    center: (Size) -> Offset = { Offset.Unspecified },
    transitionSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = { spring() },
    label: String = "CircularReveal"
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "circularReveal"
        properties["visible"] = visible
        properties["center"] = center
    }
) {
    val transition = updateTransition(targetState = visible, label = label)
    val progress by transition.animateFloat(
        transitionSpec = transitionSpec,
        label = "progress"
    ) { if (it) 1f else 0f }
    graphicsLayer {
        // At progress 1 the circle already covers the layer, so clipping is switched off. At 0 the
        // zero radius hides everything.
        clip = progress < 1f
        shape = CircularRevealShape(progress, center)
    }
}
