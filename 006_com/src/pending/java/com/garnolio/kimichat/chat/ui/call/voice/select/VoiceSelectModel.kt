/*
 * Holds Compose state for the voice selection page: page type, the item being edited, preview
 * status and previewed item, and the selected item.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates

data class VoiceSelectModel(
    // 状态
    val pageType: MutableState<PageType> = mutableStateOf(PageType.Data),
    val editToneItem : MutableState<ToneItem> = mutableStateOf(ToneItem()),
    // 试听
    val voicePreviewStatus: MutableState<VoicePreviewStates> = mutableStateOf(VoicePreviewStates.Idle),
    val voicePreviewItem: MutableState<ToneItem> = mutableStateOf(ToneItem()),
    //选中
    val selectedItem: MutableState<ToneItem?> = mutableStateOf(VoiceManager.userSelectVoice.value),
) : BaseModel()
