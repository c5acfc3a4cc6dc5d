package com.garnolio.kimichat.chat.ui.call.voice.play

import com.garnolio.kimichat.chat.stream.tts.ChatTtsService.PlayStatus
import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.ui.call.voice.VoiceApiService
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.createAudioPlayer
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoicePreview(
    private val scope: CoroutineScope,
    private val toneItem: ToneItem,
    private val silence: Boolean = false,
    private var onPreviewStateChange: (VoicePreviewStates) -> Unit = { _ -> },
) {
    companion object {
        private const val TAG = "VoicePreview"
    }

    private var audioPlayer: IPlayer = createAudioPlayer(object : TtsAudioPlayerListener {
        override fun onPlayStateChanged(state: PlayStatus) {
            // Relayed through scope, so callbacks run in its context, not on the player's thread.
            scope.launch {
                when (state) {
                    // Init, Ended and Error all end the preview; other statuses leave the state
                    // unchanged.
                    PlayStatus.Init, PlayStatus.Ended, PlayStatus.Error -> {
                        onPreviewStateChange(VoicePreviewStates.Idle)
                    }

                    PlayStatus.Buffering -> {
                        onPreviewStateChange(VoicePreviewStates.Loading(toneItem))
                    }

                    PlayStatus.Playing -> {
                        onPreviewStateChange(VoicePreviewStates.Playing(toneItem))
                    }

                    else -> {}
                }
                Log.e(TAG, "onPlayStateChanged: $state")
            }
        }

        override fun onPlayError(error: String) {
            scope.launch {
                onPreviewStateChange(VoicePreviewStates.Idle)
                Log.e(TAG, "onPlayError: $error")
            }
        }

        override fun onPositionChanged(position: Long, duration: Long) {
        }

    })

    fun play() {
        scope.launch(Dispatchers.Main) {
            // Loading is shown before the request; every failure path below resets to Idle.
            onPreviewStateChange(VoicePreviewStates.Loading(toneItem))
            val resp = withContext(Dispatchers.IO) {
                VoiceApiService.getToneAuditionUrl(toneItem)
            }
            if (!resp.successful) {
                if (!silence) showToast(resp.message)
                onPreviewStateChange(VoicePreviewStates.Idle)
                return@launch
            }
            // A missing URL becomes "", which fails the check below and ends at Idle without a
            // toast.
            val url = resp.data?.data?.url ?: ""
            if (!url.isHttpUrl()) {
                onPreviewStateChange(VoicePreviewStates.Idle)
                return@launch
            }
            playInternal(url)
        }
    }

    private fun playInternal(url: String) {
        audioPlayer.addAudio(url, "")
    }

    fun stop() {
        // Muting first keeps buffered audio from being heard while stop runs.
        audioPlayer.setVolume(0.0f)
        onPreviewStateChange(VoicePreviewStates.Idle)
        audioPlayer.stop()
        // Player callbacks after this, such as a queued Ended, no longer reach the caller; a later
        // play on this instance reports nothing.
        onPreviewStateChange = { _ -> }
    }
}
