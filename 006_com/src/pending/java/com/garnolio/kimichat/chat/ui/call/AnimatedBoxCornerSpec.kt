package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.ui.call.status.ChatCallState

/**
 * Corner animation spec keyed on call state; any segment tweens 300 ms so corners stay in step
 * with the box's size and colors.
 */
private object AnimatedBoxCornerSpec : Function3<Transition.Segment<State<ChatCallState>>, Composer, Int, FiniteAnimationSpec<Int>> {
    override fun invoke(segment: Transition.Segment<State<ChatCallState>>, composer: Composer, changed: Int): FiniteAnimationSpec<Int> {
        return tween(durationMillis = 300)
    }
}
