/*
 * Holds the voice clone screen's observable state and keeps two values in KimiKV: a guide-seen
 * flag in the default store and a clone counter in the user store. The starting page is chosen at
 * construction, so calling setGuideShown affects only models built later. Finishing a clone raises
 * the counter and makes the result current, and startVoiceEdit then copies that item into the edit
 * slot.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.common.kv.KimiKV

data class VoiceCloneModel(
    val isShow: Boolean = false,
    val pageType: MutableState<VoiceClonePageType> = mutableStateOf(
        if (isGuideShown()) VoiceClonePageType.Main else VoiceClonePageType.Guide
    ),
    val voiceRecordState: MutableState<VoiceRecordState> = mutableStateOf(VoiceRecordState.Idle),
    val currentToneItem: MutableState<ToneItem> = mutableStateOf(ToneItem()),
    val editToneItem: MutableState<ToneItem> = mutableStateOf(ToneItem()), // 编辑中的音色
    val voiceCloneText: MutableState<String> = mutableStateOf(""),
    val voicePreviewStatus: MutableState<VoicePreviewStates> = mutableStateOf(VoicePreviewStates.Idle),
) : BaseModel() {

    companion object {
        private const val KEY_VOICE_CLONE_GUIDE_SHOWN = "KEY_VOICE_CLONE_GUIDE_SHOWN"

        fun isGuideShown(): Boolean = KimiKV.default.getBoolean(KEY_VOICE_CLONE_GUIDE_SHOWN, false)
        fun setGuideShown() {
            KimiKV.default.putBoolean(KEY_VOICE_CLONE_GUIDE_SHOWN, true)
        }


        const val KEY_VOICE_CLONE_TIMES = "KEY_VOICE_CLONE_TIMES"

        /**
         * Starts at 1 when unset, so the first default name ends in 1; after two finished clones
         * it reads 3.
         */
        val voiceCloneTimes: Int
            get() = KimiKV.user.getInt(KEY_VOICE_CLONE_TIMES, 1)

        val defaultVoiceName: String
            get() = "我的声音 $voiceCloneTimes"
    }

    fun onVoiceCloneFinish(toneItem: ToneItem) {
        KimiKV.user.putInt(KEY_VOICE_CLONE_TIMES, voiceCloneTimes + 1)
        currentToneItem.value = toneItem
    }

    fun startVoiceEdit() {
        // Later assignments to currentToneItem leave the edit slot unchanged.
        editToneItem.value = currentToneItem.value
    }
}
