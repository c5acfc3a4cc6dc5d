package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable

/**
 * Holds only immutable vals, so a change means passing a new copy, and data-class equality lets
 * Compose skip recomposition when nothing differs.
 */
@Stable
internal data class DraggableToCloseState(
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
)
