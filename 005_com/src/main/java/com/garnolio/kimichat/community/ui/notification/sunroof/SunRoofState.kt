/*
 * Tracks how far a collapsible panel has slid up, as a vertical offset from 0 (fully shown) to
 * -maxOffset (fully hidden), kept in the MutableState passed in. The nested scroll connection lets
 * upward user drags collapse the panel before the list scrolls. Downward drag that the list leaves
 * over after scrolling expands the panel. A fling either moves the offset by a decayed distance or
 * animates it to an end, depending on velocity. The public show and hide methods snap or animate
 * the same offset.
 */
package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.absoluteValue

class SunRoofState(
    val maxOffset: Float,
    val coroutineScope: CoroutineScope,
    val decaySpec: DecayAnimationSpec<Float>,
    val listState: LazyListState,
    private val savedYOffset: MutableState<Float>,
) {

    /**
     * Reads and writes go straight to savedYOffset, so scrolls, flings and animations all update
     * one shared value.
     */
    var yOffset: Float
        get() = savedYOffset.value
        set(value) {
            savedYOffset.value = value
        }

    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            Log.e("#####") { "onPreScroll: ${available.y},source :${source}" }
            if (source == NestedScrollSource.UserInput) {
                // An upward drag is consumed whole before the list sees it while the panel can
                // still collapse; once collapsed, updateYOffset returns false and the list scrolls
                // instead.
                if (available.y < 0 && updateYOffset(available.y)) {
                    return available
                }
            }
            return Offset.Zero
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            Log.i("#####") { "onPostScroll: ${available.y}，consumed：${consumed.y},source :${source}" }
            if (source == NestedScrollSource.UserInput) {

                // Only the downward drag the list could not use, for example at its top, expands
                // the panel.
                if (available.y > 0 && updateYOffset(available.y)) {
                    return available
                }
            }
            return super.onPostScroll(consumed, available, source)
        }

        override suspend fun onPreFling(available: Velocity): Velocity {

            // At the bound in the fling's direction there is nothing to animate.
            if (yOffset == -maxOffset && available.y < 0) {
                return Velocity.Zero
            }
            if (yOffset == 0f && available.y > 0) {
                return Velocity.Zero
            }

            if (available.y < 0) {
                calculateDistanceAndAnim(available)
            }else if (available.y>0&&listState.firstVisibleItemIndex==0){
                coroutineScope.launch {
                    // Inside this branch available.y is positive, so the target is 0f.
                    val finalYOffset = if (available.y < 0) -maxOffset else 0f
                    Animatable(yOffset).animateTo(finalYOffset, animationSpec = tween(300, easing = FastOutSlowInEasing)) {
                        yOffset = value
                    }
                }
            }

            // Every path reports zero consumed, so the list still receives the full fling
            // velocity.
            return Velocity.Zero
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            return super.onPostFling(consumed, available)
        }
    }

    private fun calculateDistanceAndAnim(available: Velocity) {
        // Estimates how far the fling would travel under decay from 0; the sign follows the
        // velocity.
        val displacement = decaySpec.calculateTargetValue(0f, available.y)
        val absDisplacement = displacement.absoluteValue
        val absVelocity = available.y.absoluteValue

        // Faster flings get a smaller divisor and so a lower snap threshold. For example, with
        // maxOffset 600 and velocity -2500, the divisor is 1.8 and the threshold is about 333. A
        // shorter decay distance moves the offset by that distance, clamped. A longer one animates
        // to -600.
        val velocityBasedDivisor = when {
            absVelocity > 3000f -> 1.5f  // High speed, small divisor for large displacement
            absVelocity > 2000f -> 1.8f
            absVelocity > 1000f -> 2.0f
            absVelocity > 500f -> 2.5f
            absVelocity > 300f -> 3.0f
            else -> 4.0f  // Low speed, large divisor
        }
        Log.e("SkyLightState") { "absDisplacement: $absVelocity, velocityBasedDivisor: $velocityBasedDivisor" }

        if (absDisplacement < maxOffset / velocityBasedDivisor) {
            yOffset =
                (yOffset + displacement).coerceIn(-maxOffset, 0f)

        } else {
            coroutineScope.launch {
                val finalYOffset = if (available.y < 0) -maxOffset else 0f
                Animatable(yOffset).animateTo(finalYOffset, animationSpec = tween(300, easing = FastOutSlowInEasing)) {
                    yOffset = value
                }
            }
        }
    }


    /**
     * Returns false only when the panel already sits at the bound the offset pushes toward.
     * Otherwise the result is clamped, e.g. yOffset -550 with offset -100 gives -600 and still
     * returns true.
     */
    fun updateYOffset(offset: Float): Boolean {
        if (yOffset == -maxOffset && offset < 0) {
            return false
        }
        if (yOffset == 0f && offset > 0) {
            return false
        }
        yOffset = (yOffset + offset).coerceIn(-maxOffset, 0f)
        Log.e("SkyLightState") { "yOffset: $yOffset ，offset : $offset" }
        return true
    }


    fun isExpand(): Boolean {
        // Exact equality works because coerceIn and finished animations land exactly on the
        // bounds.
        return yOffset == 0f
    }

    fun isCollapse(): Boolean {
        return yOffset == -maxOffset
    }

    fun hideWithAnim() {
        // Each call starts a new Animatable from the current offset on the main dispatcher.
        coroutineScope.launch(Dispatchers.Main) {
            Animatable(yOffset).animateTo(
                targetValue = -maxOffset,
                animationSpec = spring()
            ) {
                yOffset = value
            }
        }
    }

    fun hide() {
        // Snaps to fully hidden with no animation.
        yOffset = -maxOffset
    }

    fun showWithAnim() {
        coroutineScope.launch(Dispatchers.Main) {
            Animatable(yOffset).animateTo(
                targetValue = 0f,
                animationSpec = tween(300, easing = FastOutSlowInEasing)
            ) {
                yOffset = value
            }
        }
    }
}
