/*
 * Moves a floating bubble's animated offset to a recorded home-screen position and back.
 * saveHomeScreenOffset records that position. enteredHomeScreen (spring) or initHomeScreen (snap)
 * first remembers the current target, then moves there. exitedHomeScreen springs back to the
 * remembered offset.
 */
package com.garnolio.kimichat.setting.debug.drag

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FloatingBubbleState(private val coroutineScope: CoroutineScope) {
    var offsetForHomeScreen: Offset? by mutableStateOf(null)
    val isReady get() = offsetForHomeScreen != null
    val offset = Animatable(Offset.Zero, Offset.VectorConverter, Offset.VisibilityThreshold)
    private var savedOffsetBeforeGoingToHomeScreen: Offset? by mutableStateOf(null)

    fun enteredHomeScreen() {
        offsetForHomeScreen?.let {
            coroutineScope.launch {
                // targetValue rather than value, so if an animation is in flight, its destination
                // is saved, not a midway point.
                savedOffsetBeforeGoingToHomeScreen = offset.targetValue
                offset.animateTo(it, spring(stiffness = 200f))
            }
        }
    }

    fun initHomeScreen() {
        offsetForHomeScreen?.let {
            coroutineScope.launch {
                savedOffsetBeforeGoingToHomeScreen = offset.targetValue
                offset.snapTo(it)
            }
        }
    }

    /**
     * 退出首页界面之前需要先调用[saveHomeScreenOffset]，并调用[enteredHomeScreen]或[initHomeScreen]。
     */
    fun exitedHomeScreen() {
        val savedOffset = savedOffsetBeforeGoingToHomeScreen ?: return
        // If the bubble was retargeted away from the home position, nothing happens and the saved
        // offset is kept.
        if (offset.targetValue == offsetForHomeScreen) {
            coroutineScope.launch {
                offset.animateTo(savedOffset, spring(stiffness = 200f))
                // Runs only after the return animation completes; if animateTo is cancelled, the
                // saved offset remains.
                savedOffsetBeforeGoingToHomeScreen = null
            }
        }
    }

    fun saveHomeScreenOffset(newOffset: Offset) {
        offsetForHomeScreen = newOffset
    }

}
