package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.ui.call.status.ChatCallState

/**
 * Transition spec for a color channel of the animated box; every state change of the call, in
 * either direction, tweens over 300 ms, ignoring segment endpoints.
 */
private object AnimatedBoxColor4Spec : Function3<Transition.Segment<State<ChatCallState>>, Composer, Int, FiniteAnimationSpec<Color>> {
    override fun invoke(segment: Transition.Segment<State<ChatCallState>>, composer: Composer, changed: Int): FiniteAnimationSpec<Color> {
        return tween(durationMillis = 300)
    }
}
