package com.garnolio.kimichat.image.preview

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue

/**
 * Moves between two values of any type: [previous] is where the move started, [current] where it
 * goes, and [interpolation] (0..1) how far it has got. Callers blend the two with their own lerp.
 */
@Stable
class Interpolator<T> internal constructor(initial: T) {
    var previous: T by mutableStateOf(initial)
        internal set
    var current: T by mutableStateOf(initial)
        internal set
    /**
     * Starts at 1 so a new interpolator shows its initial value fully, with nothing to blend.
     */
    var interpolation: Float by mutableFloatStateOf(1f)
        internal set

    companion object {
        /**
         * Each new [value] starts a move from the value shown at that moment (the old move blended
         * with [lerp] where it stood) to [value], driven by [animationSpec]; without a spec the new
         * value is taken at once.
         */
        @Composable
        fun <T> rememberUpdatedInterpolator(
            value: T,
            animationSpec: FiniteAnimationSpec<Float>?,
            lerp: (T, T, Float) -> T,
        ): Interpolator<T> {
            // Remembered without keys, so one instance lives per call site; later values reach it
            // only through the effect below.
            val interpolator = remember { Interpolator(value) }
            // Kept as updated state so a new lerp or spec is used by the running effect without
            // restarting it.
            val currentLerp by rememberUpdatedState(lerp)
            val currentSpec by rememberUpdatedState(animationSpec)
            LaunchedEffect(value) {
                // On first composition current already equals value, so nothing animates.
                if (interpolator.current == value) return@LaunchedEffect
                // Restart from what is on screen: with previous 0, current 10 and interpolation
                // 0.4 under a linear lerp, previous becomes 4 and the next move starts there.
                interpolator.previous = currentLerp(
                    interpolator.previous,
                    interpolator.current,
                    interpolator.interpolation,
                )
                interpolator.current = value
                val spec = currentSpec
                if (spec == null) {
                    interpolator.interpolation = 1f
                } else {
                    // Reset before animate suspends, so the first frame after the change shows
                    // previous, not the new value.
                    interpolator.interpolation = 0f
                    animate(initialValue = 0f, targetValue = 1f, animationSpec = spec) { v, _ ->
                        interpolator.interpolation = v
                    }
                }
            }
            return interpolator
        }
    }
}
