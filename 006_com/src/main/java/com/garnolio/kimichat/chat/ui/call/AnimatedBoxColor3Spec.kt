/*
 * Defines a composable transition spec that animates Color values over a call-state transition
 * with a fixed 300 ms tween.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.ui.call.status.ChatCallState

private val AnimatedBoxColor3Spec: @Composable Transition.Segment<State<ChatCallState>>.() -> FiniteAnimationSpec<Color> = {
    tween(durationMillis = 300)
}
