package com.garnolio.kimichat.ui.components.topbar

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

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
    // False lets the bar collapse instead of staying fixed on screen.
    override val isPinned: Boolean = false

    // The connection is built with this behaviour, so it reads this instance's state and specs.
    override var nestedScrollConnection: NestedScrollConnection =
        ExitUntilCollapsedNestedScrollConnection(this)
}
