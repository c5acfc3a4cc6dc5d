/*
 * Keeps one player per audio URL and publishes each URL's playback state in an observable map.
 * prepare must run first for a URL, because togglePlay, play, pause and release do nothing when
 * that URL has no player. Player callbacks change the status map only inside mainScope coroutines.
 * They change only URLs that already have an entry, and prepare creates that entry before it
 * builds the player.
 */
package com.garnolio.kimichat.voice

import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.tts.TtsPlayStatus
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.service.appService
import kotlinx.coroutines.launch

object AudioPreviewManager {

    /**
     * Players keyed by URL. prepare stops and replaces any earlier player, and release stops a
     * player without removing it.
     */
    private val playerMap: MutableMap<String, IPlayer> = mutableEfficientMap()
    /**
     * Backing state map, written only inside this object and exposed read-only through
     * audioStatusMap.
     */
    private val _audioStatusMap: MutableMap<String, AudioStatus> = kimiMutableStateMapOf()
    val audioStatusMap: Map<String, AudioStatus>
        get() = _audioStatusMap

    suspend fun prepare(url: String) {
        if (url.isEmpty()) {
            return
        }

        // Stopping before overwriting keeps an older player for the same URL from going on after
        // it is dropped from the map.
        val oldPlayer = playerMap[url]
        oldPlayer?.stop()

        // Resets position and status but keeps a totalDuration learned by an earlier prepare, so
        // the duration text stays filled in.
        _audioStatusMap[url].let {
            if (it != null) {
                _audioStatusMap[url] = it.copy(
                    currentPosition = 0,
                    playStatus = TtsPlayStatus.Init,
                    playing = false
                )
            } else {
                _audioStatusMap[url] = AudioStatus(currentPosition = 0, totalDuration = 0)
            }
        }

        val playListener = object : TtsAudioPlayerListener {
            override fun onPositionChanged(currentPosition: Int, totalDuration: Int) {
                Log.d(
                    "AudioPreviewManager",
                    block = { "onPositionChanged: $currentPosition, $totalDuration" }
                )
                // The state write is posted to mainScope instead of done in the callback. If the
                // URL has no entry by then, the update is dropped rather than recreating it.
                mainScope.launch {
                    val preAudioStatus = _audioStatusMap[url]
                    preAudioStatus?.let {
                        _audioStatusMap[url] = it.copy(
                            currentPosition = currentPosition,
                            totalDuration = totalDuration
                        )
                    }
                }
            }

            override fun onPlayStateChanged(playStatus: TtsPlayStatus) {
                mainScope.launch {
                    val preAudioStatus = _audioStatusMap[url]
                    preAudioStatus?.let {
                        // Buffering counts as playing, as Playing does. Every other status,
                        // including Paused and Ended, sets playing to false.
                        _audioStatusMap[url] = it.copy(
                            playStatus = playStatus,
                            playing = playStatus == TtsPlayStatus.Playing
                                    || playStatus == TtsPlayStatus.Buffering,
                        )
                    }
                }
            }

            override fun onPlayError(message: String) {
                mainScope.launch {
                    val preAudioStatus = _audioStatusMap[url]
                    preAudioStatus?.let {
                        _audioStatusMap[url] = it.copy(
                            playStatus = TtsPlayStatus.Error,
                            playing = false
                        )
                    }
                }
            }
        }

        // The listener captures url, so this player's callbacks update only this URL's entry.
        val currentPlayer = appService.createAudioPlayerImpl(playListener)
        playerMap[url] = currentPlayer
        currentPlayer.setAudio(url = url, isLooping = false)
    }

    fun togglePlay(url: String) {
        val currentPlayer = playerMap[url] ?: return
        val preAudioStatus = _audioStatusMap[url] ?: return
        // Picks the action from the last status the listener reported. Init, Error and Ended call
        // play, Playing pauses and Paused resumes.
        when (preAudioStatus.playStatus) {
            TtsPlayStatus.Init -> {
                currentPlayer.play()
            }
            TtsPlayStatus.Playing -> {
                currentPlayer.pause()
            }
            TtsPlayStatus.Paused -> {
                currentPlayer.resume()
            }
            TtsPlayStatus.Buffering -> {
                // Nothing to do while buffering.
            }
            TtsPlayStatus.Error -> {
                currentPlayer.play()
            }
            TtsPlayStatus.Ended -> {
                currentPlayer.play()
            }
        }
    }

    fun play(url: String) {
        // Calls resume, while togglePlay calls play from Init, Error or Ended.
        playerMap[url]?.resume()
    }

    fun pause(url: String) {
        playerMap[url]?.pause()
    }

    fun release(url: String) {
        // Stops the player but leaves it and its status entry in the maps. A later prepare
        // replaces the player and resets the status.
        playerMap[url]?.stop()
    }
}
