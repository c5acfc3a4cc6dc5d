/*
 * Debounced close handler that dismisses the dialog and empties the model's edit-message input
 * text. It shares its 500 ms click timestamp through a Ref.LongRef.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class EditMessageTitleCloseClick(
    private val lastClickTime: Ref.LongRef,
    private val closeDialog: () -> Unit,
    private val model: ChatModel,

    ) : () -> Unit {
    fun runAction() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            closeDialog()
            // Clearing here means the next edit session does not start with the text left in the
            // model.
            model.editMessageInputText.value = ""
        }
        // The timestamp is set on every call, so repeated fast taps keep being ignored until a 500
        // ms pause.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        runAction()
    }
}
