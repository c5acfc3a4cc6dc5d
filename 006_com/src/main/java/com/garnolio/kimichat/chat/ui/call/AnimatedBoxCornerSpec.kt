/*
 * Defines a composable transition spec that animates Int corner values over a call-state
 * transition with a 300 ms tween.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.ui.call.status.ChatCallState

private val AnimatedBoxCornerSpec: @Composable Transition.Segment<State<ChatCallState>>.() -> FiniteAnimationSpec<Int> = {
    tween(durationMillis = 300)
}
