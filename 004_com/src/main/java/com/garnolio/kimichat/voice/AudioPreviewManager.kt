/*
 * Keeps one audio player per audio id, plus a per-id status map that the UI can observe. prepare
 * must run first: it stops any old player, resets or creates the status, then creates a new player
 * whose listener writes play state and position back into the map. togglePlay, play, pause and
 * release act only on a player that prepare has stored, and release stops it but leaves it in the
 * map.
 */
package com.garnolio.kimichat.voice

import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.tts.TtsPlayStatus
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.service.appService

object AudioPreviewManager {


    /**
     * Players keyed by audio id; an entry is replaced on each prepare and never removed here.
     */
    private val playerMap: MutableMap<String, IPlayer> = mutableEfficientMap()
    val audioStatusMap = kimiMutableStateMapOf<String, AudioStatus>()

    suspend fun prepare(audioId: String) {
        // An empty id is ignored and leaves both maps unchanged.
        if (audioId.isEmpty()) {
            return
        }
        // Stops the player from an earlier prepare of the same id before it is replaced below.
        playerMap[audioId]?.stop()
        val status = audioStatusMap[audioId]
        if (status != null) {
            // Rewinds the position to 0 and resets the state to Init, while the other fields of
            // the existing status are kept.
            audioStatusMap[audioId] = status.copy(
                currentPosition = 0, playStatus = TtsPlayStatus.Init, playing = false
            )
        } else {
            audioStatusMap[audioId] = AudioStatus(0, 0)
        }
        val player: IPlayer = appService.createAudioPlayerImpl(PrepareListener(audioId))
        playerMap[audioId] = player
        player.setAudio(audioId, false)
    }

    fun togglePlay(audioId: String) {
        val player = playerMap[audioId] ?: return
        val status = audioStatusMap[audioId] ?: return
        // Init, Ended and Error call play, Playing pauses, Paused resumes, and a tap while
        // Buffering is ignored.
        when (status.playStatus) {
            TtsPlayStatus.Init, TtsPlayStatus.Ended, TtsPlayStatus.Error -> player.play()
            TtsPlayStatus.Playing -> player.pause()
            TtsPlayStatus.Paused -> player.resume()
            TtsPlayStatus.Buffering -> Unit
        }
    }

    fun play(audioId: String) {
        playerMap[audioId]?.resume()
    }


    fun pause(audioId: String) {
        playerMap[audioId]?.pause()
    }


    fun release(audioId: String) {
        playerMap[audioId]?.stop()
    }

    /**
     * Mirrors one player's callbacks into [audioStatusMap] under its audio id, so the UI reading
     * the map follows the play state and position.
     */
    private class PrepareListener(private val audioId: String) : TtsAudioPlayerListener {
        /**
         * If the entry is missing, the change is applied to a fresh AudioStatus(0, 0).
         */
        private fun update(block: (AudioStatus) -> AudioStatus) {
            audioStatusMap[audioId] = block(audioStatusMap[audioId] ?: AudioStatus(0, 0))
        }

        override fun onPlayStateChanged(status: TtsPlayStatus) {
            update { it.copy(playStatus = status, playing = status == TtsPlayStatus.Playing) }
        }

        override fun onPositionChanged(position: Int, duration: Int) {
            update { it.copy(currentPosition = position, totalDuration = duration) }
        }

        /**
         * Only the state is recorded; the error message is not stored.
         */
        override fun onPlayError(message: String) {
            update { it.copy(playStatus = TtsPlayStatus.Error, playing = false) }
        }
    }
}
