/*
 * Debounced send handler. It emits a SendEditMessage event carrying the message being edited and
 * the field's current text, then closes the dialog and clears the model's edit input.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class EditMessageSendClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (ChatEvents) -> Unit,
    private val model: ChatModel,
    private val closeDialog: () -> Unit,
    private val textFieldValueState: MutableState<TextFieldValue>,

    ) : () -> Unit {
    fun runAction() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            // The text is read from textFieldValueState rather than from editMessageInputText,
            // which is cleared only after the event is sent.
            onEvent(
                 ChatEvents.SendEditMessage(model.currentEditMessage.value, textFieldValueState.value.text)
            )
            // Closing and clearing happen only on an accepted click, so an ignored tap neither
            // sends nor dismisses.
            closeDialog()
            model.editMessageInputText.value = ""
        }
        // The timestamp is updated on every call, so taps 300 ms apart keep being suppressed until
        // there is a 500 ms gap.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        runAction()
    }
}
