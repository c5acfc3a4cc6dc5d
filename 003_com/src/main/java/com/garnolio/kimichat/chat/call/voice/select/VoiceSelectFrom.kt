/*
 * String tags for where voice selection is opened from: the settings page or a voice call.
 */
package com.garnolio.kimichat.chat.call.voice.select

object VoiceSelectFrom {
    const val SETTING = "setting_page"
    const val CALL = "voice_call"
}
