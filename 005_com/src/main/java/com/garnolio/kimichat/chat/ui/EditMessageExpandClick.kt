/*
 * Flips the edit dialog's expanded flag on click, debounced through the shared LongRef timestamp
 * so taps closer than 500 ms apart are ignored.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class EditMessageExpandClick(
   private val lastClickTime: Ref.LongRef,
   private val expandState: MutableState<Boolean>,
) : Function0<Unit> {
   private fun onClick() {
      val now = currentTimeMillis()
      // An elapsed time of 499 ms leaves the flag alone, and 500 ms toggles it.
      if (now - lastClickTime.element >= 500L) {
         expandState.value = !expandState.value
      }
      lastClickTime.element = currentTimeMillis()
   }

   public override fun invoke() {
      this.onClick()
   }
}
