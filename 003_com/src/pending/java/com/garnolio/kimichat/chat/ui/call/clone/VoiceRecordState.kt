/*
 * Models the voice-record button's states: idle, recording, submitting and failed. The UI derives
 * waveform bars, hint text and loading or submit flags from the current state.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel_and_resume_recording
import kimi.shared.generated.resources.failed_and_rerecord
import kimi.shared.generated.resources.release_hint

sealed class VoiceRecordState {
    data object Idle : VoiceRecordState()

    data class Recording(
        val userVolume: Float,
        val pressInArea: Boolean // 是否在录音按钮范围内
    ) : VoiceRecordState()

    data object Submitting : VoiceRecordState()

    data class SubmitFailed(
        val error: String = Res.string.failed_and_rerecord.getStringResource(),
    ) : VoiceRecordState()

    /**
     * Always seven bars, each equal to userVolume while Recording (0.4 gives seven 0.4 values);
     * every other state gives seven 0f.
     */
    fun getWaveList(): List<Float> {
        return (0 until 7).map {
            if (this is Recording) {
                userVolume
            } else {
                0f
            }
        }
    }

    fun getRecordTips(): String {
        // Recording shows the release hint inside the button area and the cancel hint outside it;
        // Idle and Submitting give empty text.
        return when (this) {
            is Recording -> if (pressInArea) {
                Res.string.release_hint.getStringResource()
            } else {
                Res.string.cancel_and_resume_recording.getStringResource()
            }

            is SubmitFailed -> error

            else -> ""
        }
    }

    fun isButtonShowLoading(): Boolean {
        return this is Submitting
    }

    /**
     * True for both Submitting and SubmitFailed, whereas isButtonShowLoading covers Submitting
     * only.
     */
    fun isSubmit(): Boolean {
        return this is Submitting || this is SubmitFailed
    }
}
