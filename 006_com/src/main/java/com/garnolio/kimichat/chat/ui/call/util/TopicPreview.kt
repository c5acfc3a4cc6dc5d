/*
 * Plays a short audition of a tone's welcome speech for a topic and reports Idle, Loading or
 * Playing to a caller callback. play fetches the audition URL on IO and hands it to a streaming
 * TTS player. The player's status events are relayed through the scope as preview states. stop
 * silences and stops the player and then detaches the callback. The last reported state backs
 * isPlaying.
 */
package com.garnolio.kimichat.chat.ui.call.util

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.stream.tts.TtsPlayStatus
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.model.GetToneWelcomeTts
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.createStreamTtsAudioPlayer
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.utils.isHttpUrl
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

    // Records the last state passed to the private onPreviewStateChange.
    private var currentStatus: TopicPreviewStates = TopicPreviewStates.Idle
    // Each player callback relays through scope.launch, so state changes run in the scope's
    // context rather than the player's.
    private var audioPlayer: IPlayer = createStreamTtsAudioPlayer(object : TtsAudioPlayerListener {
        override fun onPositionChanged(position: Int, duration: Int) {}

        override fun onPlayStateChanged(playStatus: TtsPlayStatus) {
            val status = playStatus
            scope.launch {
                when (status) {
                    // Init, Error and Ended all map to Idle, and any other status leaves the state
                    // unchanged.
                    TtsPlayStatus.Init, TtsPlayStatus.Error, TtsPlayStatus.Ended -> onPreviewStateChange(
                        TopicPreviewStates.Idle
                    )

                    TtsPlayStatus.Buffering -> onPreviewStateChange(TopicPreviewStates.Loading)
                    TtsPlayStatus.Playing -> onPreviewStateChange(TopicPreviewStates.Playing)
                    else -> {}
                }
                Log.e(TAG) { "onPlayStateChanged: $status" }
            }
        }

        override fun onPlayError(errMsg: String) {
            val error = errMsg
            scope.launch {
                onPreviewStateChange(TopicPreviewStates.Idle)
                Log.e(TAG) { "onPlayError: $error" }
            }
        }
    })

    fun play() {
        // State updates here run on Main, and only the network call moves to IO.
        scope.launch(Dispatchers.Main) {
            onPreviewStateChange(TopicPreviewStates.Loading)
            withContext(Dispatchers.IO) {
                getToneWelcomeTts(toneItem, topic)
            }.apply {
                if (successful) {
                    // A null at any level becomes an empty string and goes through the same
                    // isHttpUrl check. A URL that fails it ends in Idle without playing.
                    val url = data?.data?.auditionUrl ?: ""
                    if (!url.isHttpUrl()) {
                        onPreviewStateChange(TopicPreviewStates.Idle)
                        return@launch
                    }
                    playInternal(url)
                } else {
                    // On a failed request the response message is shown to the user and the state
                    // returns to Idle.
                    showToast(message)
                    onPreviewStateChange(TopicPreviewStates.Idle)
                }
            }
        }
    }

    private fun playInternal(url: String) {
        ChatCallContext.callEngine?.apply {

        }
        // Buffering and Playing events from the player then drive the Loading and Playing states.
        audioPlayer.addAudio(url, "")

    }

    fun stop() {
        // Volume is zeroed at once, before the launched stop, so sound ends even while that
        // coroutine waits. stopMusic is skipped when no call engine is set.
        audioPlayer.setVolume(0f)
        ChatCallContext.callEngine?.stopMusic()
        scope.launch {
            // Idle reaches the caller before the callback is detached, so the caller sees the
            // preview end.
            onPreviewStateChange(TopicPreviewStates.Idle)
            audioPlayer.stop()
            // Detach the caller's callback so later player events are ignored
            onPreviewStateChange = {}
        }
    }

    // This private method shares its name with the constructor property: it records the state,
    // then invokes the property's lambda.
    private fun onPreviewStateChange(state: TopicPreviewStates) {
        currentStatus = state
        onPreviewStateChange.invoke(state)
    }

    // Stays false while Loading.
    fun isPlaying(): Boolean {
        return currentStatus == TopicPreviewStates.Playing
    }
}

/**
 * The welcome speech of a tone for a topic (Kimi Plus): POST /api/rtc/tone/welcome-tts with the
 * tone's kind and id and the topic id; the reply carries the audition URL.
 */
private suspend fun getToneWelcomeTts(
    tone: ToneItem,
    topic: KimiPlusInfo,
): KimiResponse<GetToneWelcomeTts.Resp> {
    // The reply is returned unchecked, and play handles success and failure.
    return KimiNet2.apiPost<GetToneWelcomeTts.Resp, GetToneWelcomeTts.Req>(
        path = "/api/rtc/tone/welcome-tts",
        host = Host.Kimi,
        body = GetToneWelcomeTts.Req(
            kind = tone.kind,
            toneId = tone.id,
            topicId = topic.id,
        ),
    )
}
