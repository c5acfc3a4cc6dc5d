package com.garnolio.kimichat.chat.ui.call.voice.edit

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import kotlinx.coroutines.launch

class VoiceEditViewModel : BaseViewModel<VoiceEditModel>() {

  val model = VoiceEditModel()

  override fun provideModel(): VoiceEditModel = model

  // Incoming events are dispatched through the handlers registered here.
  override fun registerAllEvents() {
    register<SubmitVoiceEdit> { event -> onSubmitVoiceEdit(event) }
  }

  private fun onSubmitVoiceEdit(event: SubmitVoiceEdit) {
    // The state flips to Submitting before the coroutine starts, so the screen reflects the
    // submission immediately.
    model.editVoiceState.value = EditVoiceState.Submitting
    // Work runs in viewModelScope, so it outlives recomposition and is cancelled when the view
    // model is cleared.
    kimiViewModelScope.launch {
      submitVoiceEditEffect(event)
    }
  }

  private suspend fun submitVoiceEditEffect(event: SubmitVoiceEdit) {
    val success = VoiceManager.updateVoice(event.voice, event.newTitle)
    // Back to editing whatever the outcome; the caller gets the result.
    model.editVoiceState.value = EditVoiceState.Editing
    event.resultBlock(success, event.newTitle)
  }

}
