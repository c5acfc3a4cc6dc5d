/*
 * Plays a short audition clip for one tone and reports its progress as VoicePreviewStates through
 * a callback. play asks VoiceApiService for the clip URL off the main thread, checks it, and
 * queues it on the player. The player's status callbacks are then mapped back onto Idle, Loading
 * or Playing inside the given scope. createStreamTtsAudioPlayer adapts the desktop audio player to
 * the stream-TTS player interface. After stop, the instance reports nothing more.
 */
package com.garnolio.kimichat.chat.ui.call.voice.play

import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.stream.tts.TtsPlayStatus
import com.garnolio.kimichat.chat.tts.SeekBy
import com.garnolio.kimichat.chat.tts.SeekingState
import com.garnolio.kimichat.chat.ui.call.voice.VoiceApiService
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.createAudioPlayer
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.garnolio.kimichat.chat.tts.IPlayer as PlayerIPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener as PlayerListener
import com.garnolio.kimichat.chat.tts.TtsPlayStatus as PlayerStatus
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem as ApiToneItem

/**
 * silence only hides the toast for a failed URL request; state changes are still reported.
 */
class VoicePreview(
    private val scope: CoroutineScope,
    private val toneItem: ToneItem,
    private val silence: Boolean = false,
    createAudioPlayer: (TtsAudioPlayerListener) -> IPlayer = { createStreamTtsAudioPlayer(it) },
    private var onPreviewStateChange: (VoicePreviewStates) -> Unit = { _ -> },
) {
    companion object {
        private const val TAG = "VoicePreview"
    }

    // Each callback is relaunched on scope, so state reports run in that scope's context rather
    // than inside the player's callback.
    private var audioPlayer: IPlayer = createAudioPlayer(object : TtsAudioPlayerListener {
        override fun onPlayStateChanged(playStatus: TtsPlayStatus) {
            scope.launch {
                when (playStatus) {
                    // Init, Ended and Error all collapse to Idle; any other status apart from
                    // Buffering and Playing changes nothing, but is still logged below.
                    TtsPlayStatus.Init, TtsPlayStatus.Ended, TtsPlayStatus.Error -> {
                        onPreviewStateChange(VoicePreviewStates.Idle)
                    }

                    TtsPlayStatus.Buffering -> {
                        onPreviewStateChange(VoicePreviewStates.Loading(toneItem))
                    }

                    TtsPlayStatus.Playing -> {
                        onPreviewStateChange(VoicePreviewStates.Playing(toneItem))
                    }

                    else -> {}
                }
                Log.e(TAG) { "onPlayStateChanged: $playStatus" }
            }
        }

        override fun onPlayError(errMsg: String) {
            scope.launch {
                onPreviewStateChange(VoicePreviewStates.Idle)
                Log.e(TAG) { "onPlayError: $errMsg" }
            }
        }

        // Position is not tracked; a preview only reports loading, playing and idle.
        override fun onPositionChanged(position: Int, duration: Int) {
        }

    })

    fun play() {
        scope.launch(Dispatchers.Main) {
            // Loading is reported before the network call, and the player's own Buffering later
            // reports it again.
            onPreviewStateChange(VoicePreviewStates.Loading(toneItem))
            val resp = withContext(Dispatchers.IO) {
                VoiceApiService.getToneAuditionUrl(toneItem.toApiToneItem())
            }
            if (!resp.successful) {
                if (!silence) showToast(resp.message)
                onPreviewStateChange(VoicePreviewStates.Idle)
                return@launch
            }
            // Missing data or a missing url falls back to the empty string, which fails the http
            // check below and ends as Idle without a toast.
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
        audioPlayer.setVolume(0.0f)
        // Idle is reported here directly because the player's later callbacks run as launched
        // coroutines that read onPreviewStateChange only when they run, by which time it is the
        // no-op set below.
        onPreviewStateChange(VoicePreviewStates.Idle)
        audioPlayer.stop()
        // Once this is replaced, this instance never reports again, even if play is called later.
        onPreviewStateChange = { _ -> }
    }
}

/**
 * The voice API describes tones with its own model class; the fields are the same.
 */
private fun ToneItem.toApiToneItem(): ApiToneItem = ApiToneItem(
    auditionUpdateTime = auditionUpdateTime,
    brief = brief,
    id = id,
    kind = kind,
    title = title,
    shared = shared,
    valid = valid,
    status = status,
)

/**
 * The desktop audio player (createAudioPlayer, or the given factory) behind the stream-TTS player interface that the
 * previews use: listener callbacks are handed on with the same status, player calls go straight
 * through.
 */
internal fun createStreamTtsAudioPlayer(
    listener: TtsAudioPlayerListener,
    createPlayer: (PlayerListener) -> PlayerIPlayer = ::createAudioPlayer,
): IPlayer {
    val player = createPlayer(object : PlayerListener {
        override fun onPlayStateChanged(status: PlayerStatus) {
            // Statuses are matched by constant name, and Enum.valueOf throws
            // IllegalArgumentException for a name the stream-TTS enum lacks, so both enums must
            // keep the same names.
            listener.onPlayStateChanged(TtsPlayStatus.valueOf(status.name))
        }

        override fun onPositionChanged(position: Int, duration: Int) {
            listener.onPositionChanged(position, duration)
        }

        override fun onSeekingChange(state: SeekingState) {
            listener.onSeekingChange(state)
        }

        override fun onMediaItemChanged(mediaId: String) {
            listener.onMediaItemChanged(mediaId)
        }

        override fun onPlayError(message: String) {
            listener.onPlayError(message)
        }
    })
    return object : IPlayer {
        override fun setPlayListReady() = player.setPlayListReady()
        override fun resume() = player.resume()
        override fun pause() = player.pause()
        override fun stop() = player.stop()
        override fun seek(seekBy: SeekBy) = player.seek(seekBy)
        override fun setVolume(volume: Float) = player.setVolume(volume)
        override fun setSpeed(speed: Float) = player.setSpeed(speed)

        // The desktop player takes the URL first and the media id second.
        override fun addAudio(url: String, tsRef: String) = player.addAudio(url, tsRef)
    }
}
