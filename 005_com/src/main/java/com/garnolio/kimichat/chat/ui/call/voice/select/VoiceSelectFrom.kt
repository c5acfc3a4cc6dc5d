/*
 * Holds two compile-time string constants, "setting" and "call", shared as fixed keys.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

object VoiceSelectFrom {

  const val SETTING = "setting"
  const val CALL = "call"

}
