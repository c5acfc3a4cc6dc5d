/*
 * Maps a VoiceRecordState to the wave color, tip color, button label and button color of the voice
 * record screen, reading theme colors and string resources, so these functions can only be called
 * during composition. Only Recording, SubmitFailed and Submitting are told apart, and any other
 * state takes the default branch.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_release_to_cancel
import kimi.shared.generated.resources.checking
import kimi.shared.generated.resources.press_and_record
import kimi.shared.generated.resources.recording
import org.jetbrains.compose.resources.stringResource

/**
 * Description: 扩展VoiceRecordState类型获取body部分显示功能
 */
@Composable
fun VoiceRecordState.getWaveColor(): Color {
    return if (this is VoiceRecordState.Recording) {
        KimiComposeTheme.colors.iconBrand
    } else {
        KimiComposeTheme.colors.iconInvert
    }
}

@Composable
fun VoiceRecordState.getRecordTipsColor(): Color {
    // Only SubmitFailed uses the error color for the tips; every other state, including Recording,
    // uses the secondary text color.
    return if (this is VoiceRecordState.SubmitFailed) {
        KimiComposeTheme.colors.error
    } else {
        KimiComposeTheme.colors.textSecondary
    }
}

@Composable
fun VoiceRecordState.getButtonText(): String {
    return if (this is VoiceRecordState.Recording) {
        // When Recording has pressInArea false, the label becomes the release-to-cancel text and
        // getButtonColor turns the button to the error color, so the two functions should change
        // together.
        if (pressInArea) stringResource(Res.string.recording) else stringResource(Res.string.chat_release_to_cancel)
    } else if (this is VoiceRecordState.Submitting) {
        stringResource(Res.string.checking)
    } else {
        stringResource(Res.string.press_and_record)
    }
}

@Composable
fun VoiceRecordState.getButtonColor(): Color {
    return if (this is VoiceRecordState.Recording) {
        if (pressInArea) KimiComposeTheme.colors.brandPress else KimiComposeTheme.colors.error
    } else if (this is VoiceRecordState.Submitting) {
        KimiComposeTheme.colors.brandPress
    } else {
        KimiComposeTheme.colors.brandNormal
    }
}
