package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.gestures.Draggable2DState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/**
 * The constructor values are immutable, so a change means passing a new copy, and data-class
 * equality (constructor values only) lets Compose skip recomposition when nothing differs. The
 * drag offset and dragging flag are observable state of the instance.
 */
@Stable
data class DraggableToCloseState(
    val visible: Boolean,
    val hasIndication: Boolean,
    val dismissOnBackPress: Boolean,
    // The drag distance to close
    val dragToCloseThreshold: Float,
    // The drag distance to become full height
    val dragToFullThreshold: Float = 0f,
    // Set this if the content of the sheet is using lazyList
    val listState: LazyListState? = null,
    /**
     * 嵌入条件ViewPager下，特定的处理
     * false:  在拖动以关闭中，可以根据进度缩小高度, 背景会模糊
     * true:   在拖动以关闭中，不可以缩小高度，背景有渐变
     */
    val immersive: Boolean = false
) {
    /** How far the panel has been dragged from its resting place; moved by [draggable2dState]. */
    var offset by mutableStateOf(Offset.Zero)

    /** True while a drag gesture is in progress. */
    var isDragging by mutableStateOf(false)

    /** Adds each drag delta to [offset]. */
    val draggable2dState: Draggable2DState = Draggable2DState { delta -> offset += delta }
}
