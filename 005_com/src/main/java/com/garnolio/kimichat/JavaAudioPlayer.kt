/*
 * Plays audio clips through a VLC media list player from vlcj and reports state, position and
 * errors to a TtsAudioPlayerListener. Building an instance first runs the companion's one-time
 * native library setup, then creates the player component. addAudio appends clips and starts
 * playback only when idle, while setAudio replaces the whole list. VLC event callbacks update the
 * shared fields isPlaying, totalDurationTime and the per-clip length. Every state change goes
 * through transitionTo, which notifies the listener only when the state really changes.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.SeekBy
import com.garnolio.kimichat.chat.tts.SeekingState
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.tts.TtsPlayStatus
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.media.MediaRef
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter
import uk.co.caprica.vlcj.player.component.CallbackMediaListPlayerComponent
import uk.co.caprica.vlcj.player.list.MediaListPlayer
import uk.co.caprica.vlcj.player.list.MediaListPlayerEventAdapter

class JavaAudioPlayer(val listener: TtsAudioPlayerListener) : IPlayer {
    /**
     * Set when addAudio or setAudio starts playback and cleared when the list finishes or stop
     * runs. It decides whether adding a clip starts playback; pause and resume leave it unchanged.
     */
    private var isPlaying = false
    /**
     * Sum in ms of the lengths of clips that finished since the last stop or setAudio. It is added
     * to the current clip's time so reported positions run across the whole list.
     */
    private var totalDurationTime: Long = 0
    /**
     * The last state sent to the listener, which transitionTo compares against to drop repeats.
     */
    private var currentState = TtsPlayStatus.Init
    /**
     * Must come before mediaListPlayer, since Kotlin runs property initializers in order and that
     * property reads this one.
     */
    private var factory = initializeMediaPlayerComponent()
    private val mediaListPlayer: MediaListPlayer = factory.mediaListPlayer()
    private var currentMediaId: String = ""
    private var isSeeking = false

    /**
     * Calls the companion init before the component is built, so the first player constructed
     * performs native discovery.
     */
    private fun initializeMediaPlayerComponent(): CallbackMediaListPlayerComponent {
        init()
        return CallbackMediaListPlayerComponent()
    }
    init {
        // List-level events: finishing the last clip marks the player idle, so a later addAudio
        // starts playback again.
        mediaListPlayer.events().addMediaListPlayerEventListener(object : MediaListPlayerEventAdapter() {
            override fun mediaListPlayerFinished(player: MediaListPlayer?) {
                super.mediaListPlayerFinished(player)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -mediaListPlayerFinished "}
                isPlaying = false
                transitionTo(TtsPlayStatus.Ended)
            }

            override fun nextItem(player: MediaListPlayer?, item: MediaRef?) {
                super.nextItem(player, item)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -nextItem "}
            }

            override fun stopped(player: MediaListPlayer?) {
                super.stopped(player)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -stopped "}
            }
        })
        // Per-clip events from the underlying media player, which feed the cumulative position.
        mediaListPlayer.mediaPlayer().mediaPlayer().events().addMediaPlayerEventListener(object : MediaPlayerEventAdapter() {
            // Length of the clip now playing. lengthChanged sets it and finished folds it into
            // totalDurationTime.
            var currentMediaLength = 0L
            override fun buffering(mediaPlayer: MediaPlayer?, newCache: Float) {
                super.buffering(mediaPlayer, newCache)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -Buffering "}
            }

            override fun playing(mediaPlayer: MediaPlayer?) {
                super.playing(mediaPlayer)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -playing "}
            }

            override fun error(mediaPlayer: MediaPlayer?) {
                super.error(mediaPlayer)
                transitionTo(TtsPlayStatus.Error)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -error "}
                listener.onPlayError("Media player error occurred")
            }

            override fun finished(mediaPlayer: MediaPlayer?) {
                super.finished(mediaPlayer)
                // Add the finished item's length to the running total
                totalDurationTime += currentMediaLength
                // Reset so that a repeated finished event without a new length adds nothing twice.
                currentMediaLength = 0
            }

            override fun opening(mediaPlayer: MediaPlayer?) {
                super.opening(mediaPlayer)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -opening "}
            }

            override fun mediaChanged(mediaPlayer: MediaPlayer?, media: MediaRef?) {
                super.mediaChanged(mediaPlayer, media)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -mediaChanged "}
            }

            override fun lengthChanged(mediaPlayer: MediaPlayer?, newLength: Long) {
                super.lengthChanged(mediaPlayer, newLength)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -lengthChanged, $newLength"}
                currentMediaLength = newLength
            }

            override fun timeChanged(mediaPlayer: MediaPlayer?, newTime: Long) {
                super.timeChanged(mediaPlayer, newTime)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -timeChanged $newTime"}
                // Each time tick reasserts Playing, and transitionTo ignores it once that is
                // already the state.
                transitionTo(TtsPlayStatus.Playing)
                // With a finished 3000 ms clip and the current 2000 ms clip at 500 ms, this
                // reports 3500 of 5000. The total counts only clips reached so far.
                listener.onPositionChanged((totalDurationTime + newTime).toInt(), (totalDurationTime + currentMediaLength).toInt())
            }

            override fun positionChanged(mediaPlayer: MediaPlayer?, newPosition: Float) {
                super.positionChanged(mediaPlayer, newPosition)
                Log.d("JavaAudioPlayer"){"${currentTimeMillis()} -positionChanged $newPosition"}
            }
        })
        }

    /**
     * 状态迁移
     */
    private fun transitionTo(newState: TtsPlayStatus) {
        // Skips notification when the state is unchanged, so repeated ticks or calls don't flood
        // the listener.
        if (newState != currentState) {
            // 状态变化时分发事件
            currentState = newState
            listener.onPlayStateChanged(newState)
        }
    }

    override fun pause() {
        transitionTo(TtsPlayStatus.Paused)
        // The state is announced before VLC is paused, so the listener sees Paused even if the
        // pause is still in progress.
        mediaListPlayer.controls().setPause(true)
    }

    override fun resume() {
        transitionTo(TtsPlayStatus.Playing)
        mediaListPlayer.controls().setPause(false)
    }

    override fun play() {
        transitionTo(TtsPlayStatus.Playing)
        mediaListPlayer.controls().play()
    }

    override fun stop() {
        // Resetting the total and clearing the list makes the next clip's positions start from
        // zero.
        mediaListPlayer.controls().stop()
        isPlaying = false
        totalDurationTime = 0
        // Clearing is guarded so a failure still lets Ended be reported.
        try {
            mediaListPlayer.list().media().clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        transitionTo(TtsPlayStatus.Ended)
    }

    override fun seek(seekBy: SeekBy) {
        when (seekBy) {
            is SeekBy.Position -> {
                // seekBy.time is applied within the current clip, not to the cumulative position.
                // After a finished 3000 ms clip, a time of 500 lands at 3500 overall.
                isSeeking = true
                // The second flag is true when nothing has been started through addAudio or
                // setAudio, or the list has played to its end.
                listener.onSeekingChange(SeekingState(true, !isPlaying))
                mediaListPlayer.mediaPlayer().mediaPlayer().controls().setTime(seekBy.time)
                // resume only unpauses and sets Playing; isPlaying stays as it was.
                if (seekBy.autoPlay && !isPlaying) {
                    resume()
                }
                isSeeking = false
                listener.onSeekingChange(SeekingState(false, false))
            }
            is SeekBy.Step -> {
                // Relative seek within the current media
                val currentTime = mediaListPlayer.mediaPlayer().mediaPlayer().status().time()
                // With time 4000 and a step of -1500, the target is 2500.
                val newPosition = currentTime + seekBy.stepTimeMs
                isSeeking = true
                listener.onSeekingChange(SeekingState(true, !isPlaying))
                mediaListPlayer.mediaPlayer().mediaPlayer().controls().setTime(newPosition)
                if (seekBy.autoPlay && !isPlaying) {
                    resume()
                }
                isSeeking = false
                listener.onSeekingChange(SeekingState(false, false))
            }
            is SeekBy.MediaItem -> {
                // Media item seeking not supported in this implementation
            }
        }
    }

    override fun setVolume(volume: Float) {
        // The float is truncated toward zero, so 80.6f becomes 80 and 0.8f becomes 0.
        mediaListPlayer.mediaPlayer().mediaPlayer().audio().setVolume(volume.toInt())
    }

    override fun setSpeed(speed: Float) {
        // The rate is a multiplier of normal speed, where 1.0 is normal.
        mediaListPlayer.mediaPlayer().mediaPlayer().controls().setRate(speed)
    }

    override fun addAudio(url: String, mediaId: String) {
        // 添加到播放列表
        mediaListPlayer.list().media().add(url, *networkOptions)
        currentMediaId = mediaId

            listener.onMediaItemChanged(mediaId)

        // Playback starts on an add while idle, at the clip just added; later adds rely on the
        // list player advancing to them.
        if (!isPlaying) {
            isPlaying = true
            transitionTo(TtsPlayStatus.Buffering)
            // Plays the entry just added. If two clips have already played through, count is 3, so
            // index 2 starts.
            mediaListPlayer.controls().play(mediaListPlayer.list().media().count() - 1)
        }

    }

    override fun setAudio(url: String, autoPlay: Boolean) {
        // 清除播放列表
        mediaListPlayer.list().media().clear()
        // The new list starts its cumulative position at zero.
        totalDurationTime = 0
        // 添加新的音频
        mediaListPlayer.list().media().add(url, *networkOptions)
        currentMediaId = url


            listener.onMediaItemChanged(url)

        // play() without an index starts from the first entry, which after the clear is this url.
        if (autoPlay && !isPlaying) {
            isPlaying = true
            transitionTo(TtsPlayStatus.Buffering)
            mediaListPlayer.controls().play()
        }
    }

    /**
     * VLC per-media options with a ":" prefix: 150 ms network and file caching, with video and
     * subtitle output turned off.
     */
    var networkOptions = arrayOf(
        ":network-caching=150",
        ":file-caching=150",
        ":no-video",
        ":no-spu"
    )

    /**
     * Playback is driven by addAudio and setAudio alone, so there is nothing to prepare here.
     */
    override fun setPlayListReady() {
        // No-op
    }

    // Releases the player resources
    fun release() {
        // stop runs first so Ended is reported and the list is cleared before the native player
        // and component are freed; any exception is printed.
        try {
            stop()
            mediaListPlayer.release()
            factory.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        // Ensure VLC is initialized only once
        private var isInitialized = false
        /**
         * Looks for VLC native libraries using two platform-specific strategies.
         */
        private val discovery: NativeDiscovery = NativeDiscovery(
            KimiMacNativeDiscoveryStrategy(),
            KimiWindowsNativeDiscoveryStrategy(),
        )

        // Call this method to initialize VLC before creating any players
        fun init() {
            // After a successful load, later players skip discovery.
            if (isInitialized) return
            val start = currentTimeMillis()
            Log.d("JavaAudioPlayer"){"start init java audio player"}
            // Try to discover VLC native libraries
            val discovered = discovery.discover()
            Log.d("JavaAudioPlayer"){"end init java audio player, discovered: $discovered, cost: ${currentTimeMillis() - start}"}
            // Execution continues even when discovery fails; the load attempt below may still
            // succeed or throw.
            if (!discovered) {
                Log.d("JavaAudioPlayer"){"WARNING: VLC libraries not discovered. Audio playback may not work correctly."}
            }

            // Create a test component to trigger native loading
            try {
                // This will force the VLC libraries to load
                CallbackMediaListPlayerComponent().mediaListPlayer()
                // Set only after the native load succeeds. If it throws, the flag stays false and
                // the next player construction retries.
                isInitialized = true
            } catch (e: Exception) {
                Log.d("JavaAudioPlayer"){"ERROR initializing media player: ${e.message}"}
                e.printStackTrace()
            }
        }
    }
}
