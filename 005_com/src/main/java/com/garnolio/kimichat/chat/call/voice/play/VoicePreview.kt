/*
 * Plays a voice's greeting clip as a preview and turns the player's status into VoicePreviewStates
 * for a callback. create builds the instance and runs initPlayer, which hands a listener to the
 * injected player factory and stores the returned player. Because the constructor is private,
 * every instance comes through create, so play and stop always find a player. Listener events are
 * passed on by launching on scope.
 */
package com.garnolio.kimichat.chat.call.voice.play

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.tts.TtsPlayStatus
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VoicePreview private constructor(
    private val scope: CoroutineScope,
    private val toneItem: Voice,
    private val createAudioPlayer: suspend (TtsAudioPlayerListener) -> IPlayer,
    private var onPreviewStateChange: (VoicePreviewStates) -> Unit = {},
) {

    // Assigned only in initPlayer, which create runs before returning the instance.
    private lateinit var audioPlayer: IPlayer

    private suspend fun initPlayer() {
        val listener = object : TtsAudioPlayerListener {
            override fun onPlayStateChanged(status: TtsPlayStatus) {
                // Each event is passed on in a new coroutine on scope, so the callback runs on
                // that scope's dispatcher rather than on the player's calling thread.
                scope.launch {
                    // Only Buffering and Playing carry the voice; every other status maps to Idle.
                    when (status) {
                        TtsPlayStatus.Init -> onPreviewStateChange(VoicePreviewStates.Idle)
                        TtsPlayStatus.Buffering -> onPreviewStateChange(
                            VoicePreviewStates.Loading(
                                toneItem
                            )
                        )

                        TtsPlayStatus.Playing -> onPreviewStateChange(
                            VoicePreviewStates.Playing(
                                toneItem
                            )
                        )

                        TtsPlayStatus.Error -> {
                            onPreviewStateChange(VoicePreviewStates.Idle)
                        }

                        TtsPlayStatus.Ended -> onPreviewStateChange(VoicePreviewStates.Idle)

                        // A paused preview shows no progress, the same as a stopped one.
                        TtsPlayStatus.Paused -> onPreviewStateChange(VoicePreviewStates.Idle)
                    }
                    Log.e(TAG) {
                        "onPlayStateChanged: $status"
                    }
                }
            }

            override fun onPlayError(error: String) {
                scope.launch {
                    onPreviewStateChange(VoicePreviewStates.Idle)
                    Log.e(TAG) {
                        "onPlayError: $error"
                    }
                }
            }

        }

        audioPlayer = createAudioPlayer.invoke(listener)
    }


    fun play() {
        // Loading is reported before the clip is queued, so progress shows before the player
        // reports Buffering.
        scope.launch(Dispatchers.Main) {
            onPreviewStateChange(VoicePreviewStates.Loading(toneItem))
            audioPlayer.addAudio(url = toneItem.playGreetingUrl, id = "")
        }
    }

    fun stop() {
        // The volume is muted before stopping. After Idle is reported, the callback is swapped for
        // a no-op. Listener coroutines read this property when they run, so events relayed after
        // this point reach no one.
        audioPlayer.setVolume(0f)
        onPreviewStateChange(VoicePreviewStates.Idle)
        audioPlayer.stop()
        onPreviewStateChange = {}
    }

    companion object {
        private const val TAG = "VoicePreview"

        suspend fun create(
            scope: CoroutineScope,
            toneItem: Voice,
            createAudioPlayer: suspend (TtsAudioPlayerListener) -> IPlayer,
            onPreviewStateChange: (VoicePreviewStates) -> Unit = {},
        ): VoicePreview {

            val voicePreview =
                VoicePreview(scope, toneItem, createAudioPlayer, onPreviewStateChange)
            // initPlayer must finish here so that audioPlayer is set before the caller can use
            // play or stop.
            voicePreview.initPlayer()
            return voicePreview
        }
    }


}
