/*
 * Holds the shared voice response as Compose state, defaulting to an empty Resp until a real
 * response is set.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare

data class VoiceShareModel(
    val voiceShareResp: MutableState<VoiceShare.Resp> = mutableStateOf(VoiceShare.Resp())
) : BaseModel()
