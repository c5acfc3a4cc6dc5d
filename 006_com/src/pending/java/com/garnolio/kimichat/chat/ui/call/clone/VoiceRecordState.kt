/*
 * Models the record button's states and derives each display value from the current state:
 * waveform levels, tip text and color, button label and color, and the loading and submit flags.
 * Only Recording carries live data, the volume and whether the press is inside the button area, so
 * most properties branch on it. The color getters are @Composable because they read theme colors.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KimiComposeTheme

sealed interface VoiceRecordState {

    /**
     * 空闲
     */
    data object Idle : VoiceRecordState

    /**
     * 录制中
     */
    data class Recording(val userVolume: Float, val pressInArea: Boolean) : VoiceRecordState

    /**
     * 提交中
     */
    data object Submitting : VoiceRecordState

    /**
     * 失败
     */
    data class SubmitFailed(
        val error: String = "校验失败，请重新录制"
    ) : VoiceRecordState

    /**
     * The wave uses the brand color only while recording; every other state uses the inverted icon
     * color.
     */
    val waveColor: Color
        @Composable get() = when (this) {
            is VoiceRecordState.Recording -> KimiComposeTheme.colors.iconBrand
            else -> KimiComposeTheme.colors.iconInvert
        }

    /**
     * Returns seven equal bars, each userVolume while recording and 0F otherwise; for example,
     * Recording(0.4F, true) gives seven 0.4F values.
     */
    fun getWaveList(): List<Float> {
        return buildList {
            repeat(7) {
                (if (this@VoiceRecordState is VoiceRecordState.Recording) this@VoiceRecordState.userVolume else 0F)
                    .let { add(it) }
            }
        }
    }

    val recordTips: String
        get() = when (this) {
            is VoiceRecordState.Recording -> {
                // The tip depends on pressInArea; Idle and Submitting show an empty tip.
                if (pressInArea) "松手发送，上移取消" else "松手取消，滑回按钮区域恢复录制"
            }

            is VoiceRecordState.SubmitFailed -> this.error
            else -> ""
        }

    /**
     * Only SubmitFailed switches the tip to the error color.
     */
    val recordTipsColor: Color
        @Composable get() = when (this) {
            is VoiceRecordState.SubmitFailed -> KimiComposeTheme.colors.error
            else -> KimiComposeTheme.colors.textSecondary
        }

    val buttonText: String
        get() = when (this) {
            is VoiceRecordState.Recording -> if (this.pressInArea) "录制中" else "松手 取消"
            is VoiceRecordState.Submitting -> "校验中"
            else -> "按住 录制"
        }

    /**
     * While recording, a press moved outside the area turns the button error-colored.
     */
    val buttonColor: Color
        @Composable get() = when (this) {
            is VoiceRecordState.Recording -> if (this.pressInArea) KimiComposeTheme.colors.brandPress else KimiComposeTheme.colors.error
            is VoiceRecordState.Submitting -> KimiComposeTheme.colors.brandPress
            else -> KimiComposeTheme.colors.brandNormal
        }

    val isButtonShowLoading: Boolean
        get() = this is VoiceRecordState.Submitting

    /**
     * True for both Submitting and SubmitFailed, while isButtonShowLoading is true only for
     * Submitting.
     */
    val isSubmit: Boolean
        get() = this is VoiceRecordState.Submitting || this is VoiceRecordState.SubmitFailed
}
