package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Stable
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

/**
 * Provides a set of properties and callbacks intended to be used across layout elements to
 * accommodate nested scrolling.
 */
@Stable
@ExperimentalMaterial3Api
interface BottomAppBarScrollBehavior {

    /**
     * The state this behavior reads and updates while nested scroll events arrive; the same
     * instance backs the bar's height and content offsets.
     */
    val state: BottomAppBarState

    /**
     * Indicates if the [BottomAppBar]'s container will remain fixed in place, while its content is
     * scrolled.
     */
    val isPinned: Boolean

    /**
     * An optional [AnimationSpec] that defines how the height or the value of the [BottomAppBar]
     * collapsed fraction gets animated to a fully expanded or collapsed state, after a fling
     * gesture triggers a snap action.
     */
    val snapAnimationSpec: AnimationSpec<Float>?

    /**
     * An optional [DecayAnimationSpec] for fling gestures.
     */
    val flingAnimationSpec: DecayAnimationSpec<Float>?

    /**
     * A [NestedScrollConnection] that should be attached to a [Modifier.nestedScroll] in order to
     * keep track of the scroll events.
     */
    val nestedScrollConnection: NestedScrollConnection
}
