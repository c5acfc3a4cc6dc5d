package com.garnolio.kimichat.chat.ui.call.util

import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.createAudioPlayer
import com.garnolio.kimichat.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicPreview(
    private val scope: CoroutineScope,
    private val toneItem: ToneItem,
    private val topic: KimiPlusInfo,
    private var onPreviewStateChange: (TopicPreviewStates) -> Unit = {}
) {
    companion object {
        private const val TAG = "VoicePreview"
    }

    private var currentStatus: TopicPreviewStates = TopicPreviewStates.Idle
    // Player callbacks are relaunched on scope before they touch preview state.
    private var audioPlayer: IPlayer = createAudioPlayer(object : TtsAudioPlayerListener {
        override fun onPositionChanged(position: Long, duration: Long) {}

        override fun onPlayStateChanged(status: ChatTtsService.PlayStatus) {
            scope.launch {
                when (status) {
                    // Init, Error and Ended all return the preview to Idle; statuses not listed
                    // leave the state unchanged.
                    ChatTtsService.PlayStatus.Init, ChatTtsService.PlayStatus.Error, ChatTtsService.PlayStatus.Ended -> onPreviewStateChange(
                        TopicPreviewStates.Idle
                    )

                    ChatTtsService.PlayStatus.Buffering -> onPreviewStateChange(TopicPreviewStates.Loading)
                    ChatTtsService.PlayStatus.Playing -> onPreviewStateChange(TopicPreviewStates.Playing)
                    else -> {}
                }
                Log.e(TAG, "onPlayStateChanged: $status")
            }
        }

        override fun onPlayError(error: String) {
            scope.launch {
                onPreviewStateChange(TopicPreviewStates.Idle)
                Log.e(TAG, "onPlayError: $error")
            }
        }
    })

    fun play() {
        // Runs on Main so state callbacks are delivered there; only the request itself moves to
        // IO.
        scope.launch(Dispatchers.Main) {
            onPreviewStateChange(TopicPreviewStates.Loading)
            withContext(Dispatchers.IO) {
                ChatCallApiService.getToneWelcomeTts(toneItem, topic)
            }.apply {
                if (successful) {
                    // A missing or non-HTTP URL ends the preview as Idle without a toast.
                    val url = data?.data?.auditionUrl ?: ""
                    if (!url.isHttpUrl()) {
                        onPreviewStateChange(TopicPreviewStates.Idle)
                        return@launch
                    }
                    playInternal(url)
                } else {
                    showToast(message)
                    onPreviewStateChange(TopicPreviewStates.Idle)
                }
            }
        }
    }

    private fun playInternal(url: String) {
        ChatCallContext.callEngine?.apply {

        }
        audioPlayer.addAudio(url, "")

    }

    fun stop() {
        // Muted at once because the player stop and state reset below run later in a coroutine.
        audioPlayer.setVolume(0f)
        ChatCallContext.callEngine?.stopMusic()
        scope.launch {
            onPreviewStateChange(TopicPreviewStates.Idle)
            audioPlayer.stop()
            // Detach the caller's callback so later player events are ignored
            onPreviewStateChange = {}
        }
    }

    // Calls like onPreviewStateChange(state) resolve to this member function rather than invoking
    // the property, so isPlaying stays in step with each reported state.
    private fun onPreviewStateChange(state: TopicPreviewStates) {
        currentStatus = state
        onPreviewStateChange.invoke(state)
    }

    fun isPlaying(): Boolean {
        return currentStatus == TopicPreviewStates.Playing
    }
}
