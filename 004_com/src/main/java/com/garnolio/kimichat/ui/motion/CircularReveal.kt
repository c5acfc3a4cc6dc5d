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

/**
 * Animates the visibility of a composable with a circular shape.
 *
 * The [transitionSpec] creates the [FiniteAnimationSpec] for each segment of the
 * animated visibility change. By default, a spring animation is used.
 *
 * Modifier example:
 * ```
 * var expand by remember { mutableStateOf(false) }
 * Box(
 *   modifier = Modifier
 *     .fillMaxSize(.5f)
 *     .pointerInput(expand) { detectTapGestures(onTap = { expand = !expand }) }
 *     .circularReveal(visible = expand)
 *     .background(Color.Blue),
 * )
 * ```
 *
 * @param visible Whether the content should be displayed in full or not
 * @param center The circle center of the reveal animation
 * @param transitionSpec The animation spec of the reveal action
 * @param label The label of the reveal animation for debug tooling
 */
fun Modifier.circularReveal(
    visible: Boolean,
    center: (Size) -> Offset = { Offset.Unspecified },
    transitionSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = { spring() },
    label: String = "CircularReveal",
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // These inspector entries feed debug tooling only; label and transitionSpec are not
        // listed.
        name = "circularReveal"
        properties["visible"] = visible
        properties["center"] = center
    }
) {
    // composed gives each element its own transition state, so reused modifier chains do not share
    // one animation.
    animatedCircularReveal(visible, label, transitionSpec, center, this)
}

@Composable
private fun animatedCircularReveal(
    visible: Boolean,
    label: String,
    transitionSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float>,
    center: (Size) -> Offset,
    modifier: Modifier,
): Modifier {
    // The transition animates between the hidden and visible states; flipping visible
    // mid-animation continues from the current progress rather than restarting.
    val transition = updateTransition(visible, label = label)
    // 0f when hidden, 1f when fully revealed
    val progress by transition.animateFloat(
        transitionSpec = transitionSpec,
        label = "progress"
    ) { circularRevealVisible ->
        if (circularRevealVisible) 1f else 0f
    }
    return modifier.graphicsLayer {
        // Clipping is turned off once progress reaches 1f, so fully revealed content is drawn
        // without the circular clip; at 0f the circle has no radius and nothing shows.
        clip = progress < 1f
        // The shape reads progress inside the graphics layer block, so each animation frame
        // updates the layer without recomposing the content.
        shape = CircularRevealShape(progress, center)
    }
}
