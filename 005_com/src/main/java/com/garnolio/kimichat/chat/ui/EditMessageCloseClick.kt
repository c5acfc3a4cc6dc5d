/*
 * Closes the edit-message dialog and empties the model's edit input text on click, ignoring taps
 * that come within 500 ms of the previous tap recorded in the passed-in LongRef.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class EditMessageCloseClick(
   private val lastClickTime: Ref.LongRef,
   private val closeDialog: () -> Unit,
   private val model: ChatModel,
) : Function0<Unit> {
   private fun onClick() {
      val now = currentTimeMillis()
      // If the last tap was at 1000 ms, a tap at 1300 ms is dropped and one at 1500 ms goes
      // through.
      if (now - lastClickTime.element >= 500L) {
         closeDialog()
         model.editMessageInputText.value = ""
      }
      // Runs even for dropped taps, so steady rapid tapping keeps restarting the 500 ms window.
      lastClickTime.element = currentTimeMillis()
   }

   public override fun invoke() {
      this.onClick()
   }
}
