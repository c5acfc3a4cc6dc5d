/*
 * Holds the voice-share screen's state: one observable slot with the share response, which starts
 * as an empty default response.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.state.KimiMutableState

data class VoiceShareModel(
    val voiceShareResp: MutableState<VoiceShare.Resp> = KimiMutableState(VoiceShare.Resp())
) : BaseModel()
