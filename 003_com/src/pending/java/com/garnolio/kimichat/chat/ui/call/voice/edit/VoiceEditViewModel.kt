/*
 * Renames a voice. A SubmitVoiceEdit event sets the model to Submitting, runs
 * VoiceManager.updateVoice in kimiViewModelScope, then returns the model to Editing and passes the
 * outcome to the event's callback.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.VoiceManager
import kotlinx.coroutines.launch

class VoiceEditViewModel : BaseViewModel<VoiceEditModel>() {

    val model = VoiceEditModel()

    override fun provideModel(): VoiceEditModel {
        return model
    }

    override suspend fun doHandleEvents(event: Event) {
        // Events other than SubmitVoiceEdit are ignored.
        when (event) {
            is SubmitVoiceEdit -> {
                onSubmitVoiceEdit(event)
            }
        }
    }

    private fun onSubmitVoiceEdit(event: SubmitVoiceEdit) {
        model.editVoiceState.value = EditVoiceState.Submitting
        kimiViewModelScope.launch {
            val success = VoiceManager.updateVoice(event.voice, event.newTitle)
            // Back to editing whatever the outcome; the caller gets the result.
            model.editVoiceState.value = EditVoiceState.Editing
            // The state is reset before this call, and the new title is passed whether or not the
            // update succeeded.
            event.resultBlock(success, event.newTitle)
        }
    }
}
