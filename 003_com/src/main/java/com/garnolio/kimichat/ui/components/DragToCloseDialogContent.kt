/*
 * Lays out dialog content at the bottom of a full-size column that dismisses on outside taps, and
 * lets the user drag the content downward to close it. A remembered drag offset moves the content
 * box as drag events arrive. When the drag ends, the dialog is dismissed if the offset is past
 * dragToCloseThreshold; otherwise the offset snaps back to zero.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import kotlin.math.abs

import com.composables.core.DialogState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.state.KimiMutableState

@Composable
fun DragToCloseDialogContent(
  dismissOnClickOutside: Boolean,
  onDismissRequest: () -> Unit,
  dialogState: DialogState,
  fullScreen: Boolean,
  draggable: Boolean,
  dragToCloseThreshold: Float,
  content: @Composable BoxScope.() -> Unit,
) {
  Column(
    modifier = Modifier
      .widthIn(max = 640.dp)
      .fillMaxSize()
      .dismissOnOutsideClick(
          enabled = true,
          singleClick = false,
          dismissOnClickOutside = dismissOnClickOutside,
          onDismissRequest = onDismissRequest,
          dialogState = dialogState
      ),
    verticalArrangement = Arrangement.Bottom,
    horizontalAlignment = Alignment.Start,
  ) {
    // Takes all remaining height so the content box sits at the bottom of the column.
    Spacer(modifier = Modifier.weight(1f))
    // Remembered so the drag position survives recomposition; the offset modifier reads it and the
    // gesture callbacks write it.
    val dragOffset = remember { KimiMutableState(Offset.Zero) }
    // The box's empty click handler keeps taps on the content from reaching the column's dismiss
    // handler.
    Box(
      modifier = Modifier
        .heightIn(
            max = if (fullScreen) {
                // Full-screen content has no height cap; otherwise Android gets 850.dp and other
                // platforms 650.dp.
                Dp.Unspecified
            } else if (isAndroid()) {
                850.dp
            } else {
                650.dp
            }
        ).wrapContentSize()
        .offset { dragOffset.value.round() }
        .noRippleClickable(enabled = true, singleClick = false) { }
        .pointerInput(Unit) {
          detectDragGestures(
            onDragEnd = {
              if (abs(dragOffset.value.y) > dragToCloseThreshold) {
                // Example: with a threshold of 200, releasing at y = 250 dismisses, while
                // releasing at y = 150 takes the else branch and snaps back.
                onDismissRequest.invoke()
                dialogState.visible = false
              } else {
                dragOffset.value = Offset.Zero
              }
            },
            onDrag = { change, dragAmount ->
              if (draggable) {
                // Consuming the change keeps other pointer handlers from also acting on this drag.
                change.consume()
                val newOffset = dragOffset.value + dragAmount
                // Dragging above the start point resets the whole offset, x included: from (0,
                // 40), a drag of (5, -50) gives (5, -10), which becomes Offset.Zero.
                dragOffset.value = if (newOffset.y < 0) Offset.Zero else newOffset
              }
            }
          )
        },
      contentAlignment = Alignment.BottomCenter,
      content = content
    )
  }
}
