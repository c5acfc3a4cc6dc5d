/*
 * Holds the observable state of the call voice picker: which page variant is shown, the tone being
 * edited, the status and tone of the voice preview, and the chosen voice. Each field is a
 * KimiMutableState with its own default.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.call.model.toCallModelToneItem
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * Defaults are evaluated on each construction, so selectedItem copies
 * VoiceManager.userSelectVoice's value at that moment through toCallModelToneItem, while the page
 * starts as PageType.Data and the preview as Idle.
 */
data class VoiceSelectModel(
    val pageType: KimiMutableState<PageType> = KimiMutableState(PageType.Data),
    val editToneItem: KimiMutableState<ToneItem> = KimiMutableState(ToneItem()),
    val voicePreviewStatus: KimiMutableState<VoicePreviewStates> = KimiMutableState(VoicePreviewStates.Idle),
    val voicePreviewItem: KimiMutableState<ToneItem> = KimiMutableState(ToneItem()),
    val selectedItem: KimiMutableState<ToneItem> = KimiMutableState(VoiceManager.userSelectVoice.value.toCallModelToneItem()),

    ) : BaseModel()
