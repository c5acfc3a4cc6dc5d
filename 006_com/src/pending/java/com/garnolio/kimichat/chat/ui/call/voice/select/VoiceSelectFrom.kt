/*
 * Holds two origin tags, voice_call and setting_page, as string constants.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

object VoiceSelectFrom {
    const val CALL = "voice_call"
    const val SETTING = "setting_page"
}
