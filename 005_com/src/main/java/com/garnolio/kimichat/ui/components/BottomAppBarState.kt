package com.garnolio.kimichat.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

/**
 * A state object that can be hoisted to control and observe the bottom app bar state. The state is
 * read and updated by a [BottomAppBarScrollBehavior] and can be used to read the bottom app bar's
 * height offset or the content's offset.
 */
@ExperimentalMaterial3Api
interface BottomAppBarState {
    /**
     * The maximum offset limit for the bottom app bar, in pixels.
     *
     * The [heightOffsetLimit] limit value should be a negative number, which is the bound that
     * [heightOffset] is kept within.
     */
    var heightOffsetLimit: Float

    /**
     * The bottom app bar's current offset in pixels.
     *
     * The [heightOffset] represents the current height state for the bottom app bar. It's kept
     * in a range of [heightOffsetLimit] and `0`, where a `0` value represents a fully expanded
     * bottom app bar, and [heightOffsetLimit] represents a fully collapsed one.
     */
    var heightOffset: Float

    /**
     * The state's current content offset value in pixels.
     */
    var contentOffset: Float

    /**
     * The current "collapsed" fraction approximated as a ratio between the current [heightOffset]
     * and the [heightOffsetLimit].
     *
     * This can be viewed as a number between `0` and `1`, where `0` represents a full expanded
     * bottom bar's height, and `1` represents a collapsed bottom bar. If a [heightOffsetLimit]
     * equals to `0`, then the fraction value will be `0` only.
     */
    val collapsedFraction: Float

    /**
     * Saves the limit, offset and content offset in that order, and restore reads them back by the
     * same index, so the list order must not change.
     */
    companion object {
        /**
         * The default [Saver] implementation for [BottomAppBarState].
         */
        val Saver: Saver<BottomAppBarState, *> =
            listSaver(
                save = { listOf(it.heightOffsetLimit, it.heightOffset, it.contentOffset) },
                restore = {
                    BottomAppBarState(
                        it[0],
                        it[1],
                        it[2]
                    )
                }
            )
    }
}
