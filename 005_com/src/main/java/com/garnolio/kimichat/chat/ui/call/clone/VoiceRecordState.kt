/*
 * Models the phases of a press-and-hold voice recording button and maps each phase to the tip
 * text, button label, colours, loading flag and waveform heights the UI shows. Callers hold one
 * state value and read these derived members on each recomposition. Only Recording and
 * SubmitFailed carry data. The colour getters are composable because they read the theme.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KimiComposeTheme

sealed interface VoiceRecordState{
    data object Idle : VoiceRecordState

    // 录制中
    data class Recording(
        val userVolume: Float,// 用户说话音量
        val pressInArea: Boolean // 用户手指是否在按钮区域
    ) : VoiceRecordState


    // 提交/校验中
    data object Submitting : VoiceRecordState

    // 失败
    data class SubmitFailed(
        val error: String = "校验失败，请重新录制"
    ) : VoiceRecordState

    /**
     * Seven equal bars: while recording each is the current userVolume (volume 0.4 gives seven 0.4
     * entries), and every other state gives seven zeros.
     */
    val waveList: List<Float> get() {
        return List(7) { if (this is VoiceRecordState.Recording) this.userVolume else 0f }
    }

    /**
     * Idle and Submitting show an empty tip, and a failed submit shows its error text, which falls
     * back to the default message.
     */
    val recordTips: String get() {
        return when (this) {
            is VoiceRecordState.Recording -> {
                if (this.pressInArea) {
                    "松手发送，上移取消"
                } else {
                    "松手取消，滑回按钮区域恢复录制"
                }
            }
            is VoiceRecordState.SubmitFailed -> this.error
            else -> ""
        }
    }

    @Composable
    fun getRecordTipsColor(): Color {
        return if (this is VoiceRecordState.SubmitFailed) KimiComposeTheme.colors.error else KimiComposeTheme.colors.textSecondary
    }

    fun getButtonText(): String {
        return when (this) {
            is VoiceRecordState.Recording -> {
                if (this.pressInArea) {
                    "录制中"
                } else {
                    "松手 取消"
                }
            }
            is VoiceRecordState.Submitting -> "校验中"
            else -> "按住 录制"
        }
    }

    @Composable
    fun getButtonColor(): Color {
        // Dragging the finger outside the button switches it to the error colour, which matches
        // the cancel-on-release tip.
        return if (this is VoiceRecordState.Recording) {
            if (this.pressInArea) {
                KimiComposeTheme.colors.brandPress
            } else {
                KimiComposeTheme.colors.error
            }
        }
        else if (this is VoiceRecordState.Submitting) KimiComposeTheme.colors.brandPress
        else KimiComposeTheme.colors.brandNormal
    }

    fun isButtonShowLoading():Boolean {
        return this is VoiceRecordState.Submitting
    }

    @Composable
    fun getWaveColor(): Color {
        return if (this is VoiceRecordState.Recording) KimiComposeTheme.colors.iconBrand
        else KimiComposeTheme.colors.iconInvert
    }

    /**
     * True both while submitting and after a failure, which separates the post-recording phases
     * from Idle and Recording.
     */
    fun isSubmit(): Boolean {
        return this is VoiceRecordState.Submitting || this is VoiceRecordState.SubmitFailed
    }
}
