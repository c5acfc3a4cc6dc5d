/*
 * Callback contract for TTS playback events; only onPlayStateChanged must be implemented, and
 * every other callback defaults to doing nothing.
 */
package com.garnolio.kimichat.chat.stream.tts

import com.garnolio.kimichat.chat.tts.SeekingState

interface TtsAudioPlayerListener {
    fun onMediaItemChanged(selectedMediaId: String) {}

    fun onPlayStateChanged(playStatus: TtsPlayStatus)

    fun onPositionChanged(position: Int, duration: Int) {}

    fun onSeekingChange(state: SeekingState) {}

    fun onPlayError(errMsg: String) {}
}
