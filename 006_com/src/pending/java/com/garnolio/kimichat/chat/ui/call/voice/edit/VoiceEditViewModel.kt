/*
 * Collects UI events in a composable. On a submit event it marks the shared model as submitting,
 * updates the voice title through VoiceManager in viewModelScope, then returns to editing and
 * reports the result.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class VoiceEditViewModel : BaseViewModel<VoiceEditModel>() {
    val model = VoiceEditModel()

    @Composable
    override fun handleEvents(events: Flow<Event>): VoiceEditModel {
        // Keyed on Unit, so collection starts once while this composable stays in composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            events.collect { event ->
                when (event) {
                    is SubmitVoiceEdit -> onSubmitVoiceEdit(event)
                    else -> Unit
                }
            }
        }

        return model
    }

    private fun onSubmitVoiceEdit(event: SubmitVoiceEdit) {
        model.editVoiceState.value = EditVoiceState.Submitting
        viewModelScope.launch {
            VoiceManager.updateVoice(event.voice, event.newTitle).apply {
                // Editing is restored before resultBlock receives the update result and the new
                // title.
                model.editVoiceState.value = EditVoiceState.Editing
                event.resultBlock(this, event.newTitle)
            }
        }
    }
}
