package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

/**
 * Top bar that collapses while the content scrolls up and expands again only once the content is
 * back at its top. The scroll handling lives in [ExitUntilCollapsedNestedScrollConnection].
 */
class ExitUntilCollapsedScrollBehavior(
    override val state: TopAppBarState,
    override val snapAnimationSpec: AnimationSpec<Float>?,
    override val flingAnimationSpec: DecayAnimationSpec<Float>?,
    val canScroll: () -> Boolean = { true },
) : TopAppBarScrollBehavior {
    // False tells the top app bar that it can collapse rather than stay fixed in place.
    override val isPinned: Boolean = false

    // The connection is given this behaviour, so it acts on this instance's state and specs.
    override var nestedScrollConnection: NestedScrollConnection =
        ExitUntilCollapsedNestedScrollConnection(this)
}

/**
 * Settles the bar after a fling: the remaining velocity is first spent as a decay on the height
 * offset, then a bar left half way is snapped to fully collapsed or fully expanded. Returns the
 * velocity the bar consumed.
 */
internal suspend fun settleAppBar(
    state: TopAppBarState,
    velocity: Float,
    flingAnimationSpec: DecayAnimationSpec<Float>?,
    snapAnimationSpec: AnimationSpec<Float>?,
): Velocity {
    // A fully collapsed or fully expanded bar has nothing to settle; the content keeps the
    // velocity.
    if (state.collapsedFraction < 0.01f || state.collapsedFraction == 1f) {
        return Velocity.Zero
    }
    var remainingVelocity = velocity
    // With no decay spec, or a velocity of 1 or less either way, the fling is skipped and only the
    // snap below can run.
    if (flingAnimationSpec != null && abs(velocity) > 1f) {
        var lastValue = 0f
        // The animation starts at 0, so value is the total distance so far and delta is the step
        // since the previous frame.
        AnimationState(initialValue = 0f, initialVelocity = velocity).animateDecay(flingAnimationSpec) {
            val delta = value - lastValue
            val initialHeightOffset = state.heightOffset
            state.heightOffset = initialHeightOffset + delta
            // TopAppBarState clamps heightOffset to its range, so at either end the offset moves
            // less than delta and consumed falls short.
            val consumed = abs(initialHeightOffset - state.heightOffset)
            lastValue = value
            remainingVelocity = this.velocity
            // Stop once the bar hits either end; the rest goes back to the content.
            if (abs(delta - consumed) > 0.5f) this.cancelAnimation()
        }
    }
    if (snapAnimationSpec != null) {
        // The snap runs only when the bar sits strictly between expanded (0) and collapsed
        // (heightOffsetLimit, which is negative).
        if (state.heightOffset < 0 && state.heightOffset > state.heightOffsetLimit) {
            AnimationState(initialValue = state.heightOffset).animateTo(
                if (state.collapsedFraction < 0.5f) 0f else state.heightOffsetLimit,
                animationSpec = snapAnimationSpec,
            ) {
                state.heightOffset = value
            }
        }
    }
    // Example: a velocity of -3000 with -1200 left when the decay stops gives -1800 consumed.
    // Without a fling, remaining equals velocity and the result is 0.
    return Velocity(0f, velocity - remainingVelocity)
}
