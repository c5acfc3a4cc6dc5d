package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class VoiceEditViewModel : BaseViewModel<VoiceEditModel>() {

  val model = VoiceEditModel()

  @Composable
  override fun handleEvents(flow: Flow<Event>): VoiceEditModel {
    // Collects incoming events once for the lifetime of the composition.
    LaunchedEffect(Unit) {
      flow.collect { event ->
        when (event) {
          is SubmitVoiceEdit -> onSubmitVoiceEdit(event)
        }
      }
    }
    return model
  }

  private fun onSubmitVoiceEdit(event: SubmitVoiceEdit) {
    // The state flips to Submitting before the coroutine starts, so the screen reflects the
    // submission immediately.
    model.editVoiceState.value = EditVoiceState.Submitting
    // Work runs in viewModelScope, so it outlives recomposition and is cancelled when the view
    // model is cleared.
    viewModelScope.launch {
      submitVoiceEditEffect(event)
    }
  }

}
