/*
 * Holds one shared drag-handle lambda that renders KimiSheetDragHandle for a bottom sheet.
 */
package com.garnolio.kimichat.ui.sheet

import androidx.compose.runtime.Composable

internal object ComposableSingletonsKimiModalBottomSheetKt {
  val dragHandle: @Composable () -> Unit = {
      KimiSheetDragHandle()
  }
}
