/*
 * Holds the state of the voice-selection page: which page to show, the current preview state, the
 * voice being previewed and the selected voice.
 */
package com.garnolio.kimichat.chat.call.voice.select

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.common.state.KimiMutableState

class VoiceSelectModel : BaseModel() {
    var pageType: PageType by KimiMutableState<PageType>(PageType.Data)

    var voicePreviewStatus: VoicePreviewStates by KimiMutableState<VoicePreviewStates>(VoicePreviewStates.Idle)

    /**
     * Starts as an empty Voice() until a preview item is assigned.
     */
    var voicePreviewItem: Voice by KimiMutableState<Voice>(Voice())

    /**
     * Its initial value is read from VoiceManager.selectedVoice when the model is constructed.
     */
    var selectedItem: Voice by KimiMutableState<Voice>(VoiceManager.selectedVoice)
}
