package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Marked experimental because the returned behavior and its state type come from the experimental
 * Material 3 top app bar API.
 */
@ExperimentalMaterial3Api
object KimiTopAppBarDefaults {
    /**
     * Default size for the collapsed height variant of a [KimiLargeTopAppBar] app bar.
     */
    val LargeAppBarCollapsedHeight: Dp = 64.dp
    /**
     * Expanded height of the large bar. With the 64.dp collapsed height, the collapsing range is
     * 152 - 64 = 88.dp, which is how far scrolling can shrink the bar before it is fully
     * collapsed.
     */
    val LargeAppBarExpandedHeight: Dp = 152.dp

    /**
     * Creates a [TopAppBarColors] that represents the different colors used in a top app bar in
     * different states.
     *
     * @param containerColor the container color of this Top App Bar when content are at its
     * initial position, i.e. when the view hierarchy first created or when content have already
     * scrolled back to its original position.
     * @param scrolledContainerColor the container color of this Top App Bar when any content in
     * [content][KimiLargeTopAppBar] have been scrolled forward to cover the app bar container.
     * @param navigationIconContentColor the color used for the navigation icon provided at the start
     * of this app bar's [content][KimiLargeTopAppBar].
     * @param titleContentColor the color used for the title of this app bar's [content][KimiLargeTopAppBar].
     * @param actionIconContentColor the color used for actions shown at the end of this app bar's
     * [content][KimiLargeTopAppBar].
     */
    @Composable
    fun topAppBarColors(
        containerColor: Color = Color.Unspecified,
        scrolledContainerColor: Color = Color.Unspecified,
        navigationIconContentColor: Color = Color.Unspecified,
        titleContentColor: Color = Color.Unspecified,
        actionIconContentColor: Color = Color.Unspecified
    ): TopAppBarColors =
        TopAppBarColors(
            containerColor = containerColor,
            scrolledContainerColor = scrolledContainerColor,
            navigationIconContentColor = navigationIconContentColor,
            titleContentColor = titleContentColor,
            actionIconContentColor = actionIconContentColor
        )

    /**
     * Creates the Material enter-always scroll behavior for a top app bar.
     *
     * @param state a [TopAppBarState] that is passed to the returned app bar scroll behavior
     * instance to control the top app bar's height.
     * @param canScroll an optional callback function that can be used to tell if the content can or
     * can't be scrolled
     * @param snapAnimationSpec an optional [AnimationSpec] that defines the top app bar animation
     * behavior when expanding or collapsing.
     * @param flingAnimationSpec an optional [DecayAnimationSpec] that defines the top app bar's
     * decay animation behavior when the body content begins to fling during scrolling.
     */
    @Composable
    fun enterAlwaysScrollBehavior(
        state: TopAppBarState = rememberTopAppBarState(),
        canScroll: () -> Boolean = remember { { true } },
        snapAnimationSpec: AnimationSpec<Float> = spring(stiffness = 400f),
        flingAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay()
    ): TopAppBarScrollBehavior =
        TopAppBarDefaults.enterAlwaysScrollBehavior(
            state = state,
            canScroll = canScroll,
            snapAnimationSpec = snapAnimationSpec,
            flingAnimationSpec = flingAnimationSpec,
        )

    /** The default insets applied to the Top App Bar's content container. */
    val windowInsets: WindowInsets
        /**
         * Only the top and horizontal system-bar insets are applied, so the bar clears the status
         * bar and side cutouts but never takes the bottom inset, which belongs to the bottom of
         * the screen rather than the top bar.
         */
        @Composable get() = WindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
}
