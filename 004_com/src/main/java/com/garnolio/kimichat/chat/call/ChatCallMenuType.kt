/*
 * Lists the six entries of the call screen menu, each paired with a string resource for its label.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.common.getStringResource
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
    ;

    /**
     * The label is not stored: it is looked up through getStringResource on every read, so it
     * gives whatever that call returns at that moment.
     */
    val text: String
        get() = getStringResource(textRes)
}
