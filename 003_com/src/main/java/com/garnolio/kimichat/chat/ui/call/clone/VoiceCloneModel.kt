/*
 * Holds the voice clone screen's observable state and keeps two values in KimiKV: a per-user clone
 * count and a flag for whether the guide was shown. The starting page comes from that flag, read
 * once when a model is built, so setGuideShown does not change the page of an existing model.
 * onVoiceCloneFinish bumps the count and stores the finished tone, which startVoiceEdit then
 * copies into the edit slot.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

data class VoiceCloneModel(
    val isShow: Boolean = false,
    val pageType: KimiMutableState<VoiceClonePageType> = KimiMutableState(if (isGuideShown) VoiceClonePageType.Main else VoiceClonePageType.Guide),
    val voiceRecordState: KimiMutableState<VoiceRecordState> = KimiMutableState(VoiceRecordState.Idle),
    val currentToneItem: KimiMutableState<ToneItem> = KimiMutableState(ToneItem()),
    val editToneItem: KimiMutableState<ToneItem> = KimiMutableState(ToneItem()),
    val voiceCloneText: KimiMutableState<String> = KimiMutableState(""),
    val voicePreviewStatus: KimiMutableState<VoicePreviewStates> = KimiMutableState(VoicePreviewStates.Idle),
) :BaseModel(){
    fun onVoiceCloneFinish(toneItem: ToneItem){
        // With no stored count the getter returns 1, so the first finish writes 2.
        KimiKV.user.putInt(KEY_VOICE_CLONE_TIMES, voiceCloneTimes + 1)
        currentToneItem.value = toneItem
    }

    fun startVoiceEdit(){
        editToneItem.value = currentToneItem.value
    }

    companion object{
        const val KEY_VOICE_CLONE_TIMES = "KEY_VOICE_CLONE_TIMES"
        private const val KEY_VOICE_CLONE_GUIDE_SHOWN = "KEY_VOICE_CLONE_GUIDE_SHOWN"
        val voiceCloneTimes: Int
            get(): Int {
                return KimiKV.user.getInt(KEY_VOICE_CLONE_TIMES, 1)
            }
        val isGuideShown: Boolean
            get(): Boolean{
                return KimiKV.default.getBoolean(KEY_VOICE_CLONE_GUIDE_SHOWN, false)
            }

        /**
         * 设置引导页显示过
         */
        fun setGuideShown(){
            KimiKV.default.putBoolean(KEY_VOICE_CLONE_GUIDE_SHOWN, true)
        }
    }
}
