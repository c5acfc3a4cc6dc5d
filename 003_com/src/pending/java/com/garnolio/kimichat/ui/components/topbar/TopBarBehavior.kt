/*
 * Builds a TopAppBarScrollBehavior backed by ExitUntilCollapsedScrollBehavior, passing
 * animationSpec on as snapAnimationSpec. The behavior object is rebuilt on each call, while its
 * offsets live in state. The default state and decay spec are remembered, so this must be called
 * from composition.
 */
package com.garnolio.kimichat.ui.components.topbar

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable

@ExperimentalMaterial3Api
@Composable
fun KimiExitUntilCollapsedScrollBehavior(
    state: TopAppBarState = rememberTopAppBarState(),
    canScroll: () -> Boolean = { true },
    animationSpec: AnimationSpec<Float> = spring(stiffness = Spring.StiffnessMediumLow),
    flingAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay()
): TopAppBarScrollBehavior =
    ExitUntilCollapsedScrollBehavior(
        state = state,
        snapAnimationSpec = animationSpec,
        flingAnimationSpec = flingAnimationSpec,
        canScroll = canScroll
    )
