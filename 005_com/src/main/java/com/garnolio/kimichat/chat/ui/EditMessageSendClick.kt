/*
 * Submits an edited message: it emits a SendEditMessage event with the model's message being
 * edited and the text field's current text, then closes the dialog and empties the model's edit
 * input text. Taps less than 500 ms after the previous one, as recorded in the LongRef, do
 * nothing.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class EditMessageSendClick(
   private val lastClickTime: Ref.LongRef,
   private val onEvent: (Event) -> Unit,
   private val model: ChatModel,
   private val closeDialog: () -> Unit,
   private val textFieldValueState: MutableState<TextFieldValue>,
) : Function0<Unit> {
   private fun onClick() {
      val now = currentTimeMillis()
      if (now - lastClickTime.element >= 500L) {
         // The text comes from textFieldValueState, not from model.editMessageInputText, and the
         // event is sent before that model text is cleared below.
         onEvent(
            ChatEvents.SendEditMessage(
               model.currentEditMessage,
               textFieldValueState.value.text
            )
         )
         closeDialog()
         model.editMessageInputText.value = ""
      }
      // The time is stored even for ignored taps, so a burst of taps only sends once.
      lastClickTime.element = currentTimeMillis()
   }

   public override fun invoke() {
      this.onClick()
   }
}
