/*
 * Holds Compose-observable edit state: the tone being edited and whether submission is in
 * progress.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

/**
 * Defaults start with a default-constructed ToneItem in Editing; assigning .value notifies Compose
 * readers.
 */
data class VoiceEditModel(val toneItem: MutableState<ToneItem> =
                              mutableStateOf(ToneItem()),
                          val editVoiceState: MutableState<EditVoiceState> =
                              mutableStateOf(EditVoiceState.Editing),
) : BaseModel()
