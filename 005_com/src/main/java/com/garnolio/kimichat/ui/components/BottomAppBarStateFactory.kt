package com.garnolio.kimichat.ui.components

/**
 * Creates a [BottomAppBarState] with the given limit and offsets (all in pixels); the Saver uses it
 * to restore a saved state.
 */
fun BottomAppBarState(
    initialHeightOffsetLimit: Float,
    initialHeightOffset: Float,
    initialContentOffset: Float,
): BottomAppBarState = BottomAppBarStateImpl(
    heightOffsetLimit = initialHeightOffsetLimit,
    heightOffset = initialHeightOffset,
    contentOffset = initialContentOffset,
)
