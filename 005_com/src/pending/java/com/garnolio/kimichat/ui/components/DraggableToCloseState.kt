/*
 * Holds the fixed settings of a drag-to-close popup: visibility, mask, back-press dismissal, drag
 * thresholds and an optional list state.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable

@Stable
data class DraggableToCloseState(
  val visible: Boolean,          // 弹窗是否开启
  val hasIndication: Boolean,    // 是否需要遮罩
  val dismissOnBackPress: Boolean,  // 是否可关闭
  val dragToCloseThreshold: Float,  // 拖拽关闭的阈值
  val dragToFullThreshold: Float = 0f,
  val listState: LazyListState? = null,
)
