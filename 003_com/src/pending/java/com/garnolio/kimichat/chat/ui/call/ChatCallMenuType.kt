/*
 * Lists the entries of the call screen's settings menu, pairing each with the string resource for
 * its label.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.stringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.dark_mode
import kimi.shared.generated.resources.keyboard_input
import kimi.shared.generated.resources.prologue
import kimi.shared.generated.resources.speaker_setting_title
import kimi.shared.generated.resources.speech_speed_adjustment
import kimi.shared.generated.resources.voice_interruption

import org.jetbrains.compose.resources.StringResource

enum class ChatCallMenuType(private val textRes: StringResource) {
    ReadSpeed(Res.string.speech_speed_adjustment),
    VoiceSelect(Res.string.speaker_setting_title),
    WelcomeMessage(Res.string.prologue),
    AutoInterrupt(Res.string.voice_interruption),
    DarkTheme(Res.string.dark_mode),
    KeyboardInput(Res.string.keyboard_input),
    /**
     * This semicolon ends the entry list so that members can follow.
     */
    ;

    /**
     * The getter re-evaluates textRes.stringResource on every access instead of storing the label,
     * and textRes stays private, so callers only ever see the resolved text.
     */
    val text: String
        get() = textRes.stringResource
}
