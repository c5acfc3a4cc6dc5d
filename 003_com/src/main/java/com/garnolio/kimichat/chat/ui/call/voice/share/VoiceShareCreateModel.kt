/*
 * Holds the voice-share form's state: the chosen tone, the share times, the title and the
 * submit-button status.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * Defaults start the times at MIN_SHARE_TIMES (1), the title empty and the button enabled.
 */
data class VoiceShareCreateModel(
    var toneItem: ToneItem = ToneItem(),
    val inputTimes: KimiMutableState<Int> = KimiMutableState(MIN_SHARE_TIMES),
    val inputTitle: KimiMutableState<String> = KimiMutableState(""),
    val submitButtonStatus: KimiMutableState<SubmitButtonStatus> = KimiMutableState(SubmitButtonStatus.Enable)
) : BaseModel() {

    /**
     * True only while the status is Submitting.
     */
    val isSubmitting: Boolean
        get() = submitButtonStatus.value is SubmitButtonStatus.Submitting

    companion object {
        // 分享次数最大值、小值
        const val MAX_SHARE_TIMES = 100
        const val MIN_SHARE_TIMES = 1
    }
}
