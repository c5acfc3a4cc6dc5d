/*
 * Holds the share-creation form as Compose state: times starts at MIN_SHARE_TIMES, the title
 * starts empty and the button starts as Enable. toneItem is a plain var, so changing it does not
 * trigger recomposition.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

data class VoiceShareCreateModel(
    var toneItem: ToneItem = ToneItem(),
    val inputTimes: MutableState<Int> = mutableStateOf(MIN_SHARE_TIMES),
    val inputTitle: MutableState<String> = mutableStateOf(""),
    val submitButtonStatus: MutableState<SubmitButtonStatus> = mutableStateOf(SubmitButtonStatus.Enable)
) : BaseModel() {

    /**
     * True only while the status is Submitting; Enable and Disable both give false.
     */
    val isSubmitting get() = submitButtonStatus.value is SubmitButtonStatus.Submitting

    companion object {
        /**
         * Bounds for the share times; inputTimes starts at the lower one.
         */
        const val MIN_SHARE_TIMES = 1
        const val MAX_SHARE_TIMES = 100
    }
}
