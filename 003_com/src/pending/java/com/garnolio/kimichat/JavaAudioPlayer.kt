/*
 * Plays a queue of audio items through vlcj's media list player and reports state, position, item
 * changes and errors to a TtsAudioPlayerListener. Building the first instance triggers the
 * companion init, which runs VLC native discovery at most once per process before the component is
 * created. addAudio appends items and starts playback when the player is idle. Per-item events add
 * up finished lengths so that reported positions cover the whole queue, and the list-finished
 * event marks playback Ended. Property initializers run in declaration order, so factory must come
 * before mediaListPlayer and both must come before the init block that attaches the listeners.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.SeekBy
import com.garnolio.kimichat.chat.stream.tts.SeekingState
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.stream.tts.TtsPlayStatus
import com.garnolio.kimichat.common.currentTimeMillis
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.media.MediaRef
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter
import uk.co.caprica.vlcj.player.component.CallbackMediaListPlayerComponent
import uk.co.caprica.vlcj.player.list.MediaListPlayer
import uk.co.caprica.vlcj.player.list.MediaListPlayerEventAdapter

class JavaAudioPlayer(val listener: TtsAudioPlayerListener) : IPlayer {
    /**
     * This is true from the addAudio call that starts playback until the list finishes or stop
     * runs. addAudio uses it to decide whether to start playing.
     */
    private var isPlaying = false
    /**
     * Holds the summed lengths in milliseconds of items that have already finished. It offsets
     * both reported positions and Position seeks, and stop resets it.
     */
    private var totalDurationTime = 0L

    /**
     * Holds the last state sent to the listener. transitionTo uses it to drop repeats, and seek
     * uses it to detect Paused.
     */
    private var currentState: TtsPlayStatus = TtsPlayStatus.Init

    /**
     * This goes through the helper so that native discovery runs before the component is
     * constructed.
     */
    private var factory: CallbackMediaListPlayerComponent = initializeMediaPlayerComponent()

    private var currentMediaId: String = ""

    private var isSeeking = false

    private val mediaListPlayer: MediaListPlayer = factory.mediaListPlayer()

    private fun initializeMediaPlayerComponent(): CallbackMediaListPlayerComponent {
        init()
        return CallbackMediaListPlayerComponent()
    }

    /**
     * Forwards only real changes. For example, timeChanged fires many times with Playing, but the
     * listener hears Playing once until some other state comes between.
     */
    private fun transitionTo(state: TtsPlayStatus) {
        if (state != currentState) {
            currentState = state
            listener.onPlayStateChanged(state)
        }
    }

    companion object {
        /**
         * This flag is shared by all instances and is set only after a test component builds, so a
         * failed attempt is retried on the next init.
         */
        private var isInitialized = false

        private val discovery = NativeDiscovery(
            KimiMacNativeDiscoveryStrategy(),
            KimiWindowsNativeDiscoveryStrategy()
        )

        fun init() {
            if (isInitialized) return

            val time = currentTimeMillis()
            println("start init java audio player")
            // When discovery returns false, a warning is printed and the test build below still
            // runs.
            val result = discovery.discover()
            println("end init java audio player, discovered: $result, cost: ${currentTimeMillis() - time}")
            if (!result) {
                println("WARNING: VLC libraries not discovered. Audio playback may not work correctly.")
            }

            // 验证初始化是否成功
            try {
                // A throwaway component confirms that the native libraries load; any exception
                // leaves isInitialized false.
                CallbackMediaListPlayerComponent().mediaListPlayer()
                isInitialized = true
            } catch (e: Exception) {
                println("ERROR initializing media player: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    init {
        mediaListPlayer.events().addMediaListPlayerEventListener(object : MediaListPlayerEventAdapter() {
            override fun mediaListPlayerFinished(player: MediaListPlayer) {
                super.mediaListPlayerFinished(player)
                println("@@@@@@-  ${currentTimeMillis()} -mediaListPlayerFinished ")

                // Clearing the flag lets the next addAudio start playback again.
                isPlaying = false
                transitionTo(TtsPlayStatus.Ended)
            }

            override fun nextItem(player: MediaListPlayer, item: MediaRef) {
                super.nextItem(player, item)
                println("@@@@@@-  ${currentTimeMillis()} -nextItem ")
            }

            override fun stopped(player: MediaListPlayer) {
                super.stopped(player)
                println("@@@@@@-  ${currentTimeMillis()} -stopped ")
            }
        })

        mediaListPlayer.mediaPlayer().mediaPlayer().events().addMediaPlayerEventListener(object : MediaPlayerEventAdapter() {
            override fun buffering(mediaPlayer: MediaPlayer, cache: Float) {
                super.buffering(mediaPlayer, cache)

                println("@@@@@@-  ${currentTimeMillis()} -Buffering ")

            }

            // Holds the length of the item now playing, taken from lengthChanged, and is added
            // into totalDurationTime when that item finishes.
            var currentMediaLength = 0L

            override fun playing(mediaPlayer: MediaPlayer) {
                super.playing(mediaPlayer)

                println("@@@@@@-  ${currentTimeMillis()} -playing ")
            }

            override fun error(mediaPlayer: MediaPlayer) {
                super.error(mediaPlayer)

                transitionTo(TtsPlayStatus.Error)

                println("@@@@@@-  ${currentTimeMillis()} -error ")

                listener.onPlayError("Media player error occurred")
            }

            override fun finished(mediaPlayer: MediaPlayer) {
                super.finished(mediaPlayer)

                // Example: items of 3000 ms and 2000 ms. After the first finishes, the total is
                // 3000, and at time 500 in the second item onPositionChanged reports (3500, 5000).
                totalDurationTime += currentMediaLength
                currentMediaLength = 0
            }

            override fun opening(mediaPlayer: MediaPlayer) {
                super.opening(mediaPlayer)

                println("@@@@@@-  ${currentTimeMillis()} -opening ")
            }

            override fun mediaChanged(mediaPlayer: MediaPlayer, media: MediaRef) {
                super.mediaChanged(mediaPlayer, media)

                println("@@@@@@-  ${currentTimeMillis()} -mediaChanged ")
            }

            override fun lengthChanged(mediaPlayer: MediaPlayer, length: Long) {
                super.lengthChanged(mediaPlayer, length)

                println("@@@@@@-  ${currentTimeMillis()} -lengthChanged, $length")
                currentMediaLength = length
            }

            override fun timeChanged(mediaPlayer: MediaPlayer, time: Long) {
                super.timeChanged(mediaPlayer, time)

                println("@@@@@@-  ${currentTimeMillis()} -timeChanged ${time}")

                // The first time tick moves the state from Buffering to Playing.
                transitionTo(TtsPlayStatus.Playing)

                listener.onPositionChanged(
                    (totalDurationTime + time).toInt(),
                    (totalDurationTime + currentMediaLength).toInt()
                )
            }

            override fun positionChanged(mediaPlayer: MediaPlayer, position: Float) {
                super.positionChanged(mediaPlayer, position)

                println("@@@@@@-  ${currentTimeMillis()} -positionChanged ${position}")
            }
        })

    }

    override fun pause() {
        println("@@@@@@- ${currentTimeMillis()} -pause")
        // The state is reported before the pause command is sent.
        transitionTo(TtsPlayStatus.Paused)

        mediaListPlayer.controls().setPause(true)

    }

    override fun resume() {
        println("@@@@@@-  ${currentTimeMillis()} -resume")

        transitionTo(TtsPlayStatus.Playing)
        mediaListPlayer.controls().setPause(false)
    }

    override fun stop() {
        println("@@@@@@- ${currentTimeMillis()} - stop")
        mediaListPlayer.controls().stop()
        isPlaying = false
        // Resetting the offset makes positions for the next queue start at zero.
        totalDurationTime = 0L

        try {
            // Removes the queued items. A failure is only printed, so Ended is still reported
            // below.
            mediaListPlayer.list().media().clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        transitionTo(TtsPlayStatus.Ended)
    }

    override fun seek(seekBy: SeekBy) {
        when (seekBy) {
            is SeekBy.MediaItem -> {
                // Seeking to a media item is ignored by this player
            }

            is SeekBy.Position -> {
                // seekBy.time is on the whole-queue timeline, so subtracting the finished total
                // gives a time inside the current item. Example: time 3500 with a total of 3000
                // gives setTime(500).
                isSeeking = true
                listener.onSeekingChange(SeekingState(true, !isPlaying))
                mediaListPlayer.mediaPlayer().mediaPlayer().controls().setTime(seekBy.time - totalDurationTime)
                // Resumes only when autoPlay is set and the player is either not playing or
                // paused.
                if (seekBy.autoPlay && (!isPlaying || currentState == TtsPlayStatus.Paused)) {
                    resume()
                }
                isSeeking = false
                listener.onSeekingChange(SeekingState(false, false))
            }

            is SeekBy.Step -> {
                // Steps are measured from the current item's own time, with no queue offset.
                // Example: at 1200 ms with a step of -500, the target is 700.
                val targetTime = mediaListPlayer.mediaPlayer().mediaPlayer().status().time() + seekBy.stepTimeMs
                isSeeking = true
                listener.onSeekingChange(SeekingState(true, !isPlaying))
                mediaListPlayer.mediaPlayer().mediaPlayer().controls().setTime(targetTime)
                if (seekBy.autoPlay && (!isPlaying || currentState == TtsPlayStatus.Paused)) {
                    resume()
                }
                isSeeking = false
                listener.onSeekingChange(SeekingState(false, false))
            }
        }
    }

    override fun setVolume(volume: Float) {
        println("@@@@@@-  ${currentTimeMillis()} -setVolume")
        // The float is truncated, so 75.9 becomes 75.
        mediaListPlayer.mediaPlayer().mediaPlayer().audio().setVolume(volume.toInt())
    }

    override fun setSpeed(speed: Float) {
        println("@@@@@@-  ${currentTimeMillis()} -setSpeed")
        mediaListPlayer.mediaPlayer().mediaPlayer().controls().setRate(speed)
    }

    override fun addAudio(mediaId: String, mediaItemId: String) {
        // mediaId is passed to vlcj as the media locator string for the new list entry.
        mediaListPlayer.list().media().add(mediaId)

        currentMediaId = mediaItemId

        // The listener is told about every added item, even one that is queued behind the item now
        // playing.
        listener.onMediaItemChanged(mediaItemId)

        // Playback is started explicitly only when idle, and later items play as the list
        // advances. The last index selects the item just added; for example, after stop has
        // cleared the list, the count is 1 and play(0) runs.
        if (!isPlaying) {
            isPlaying = true
            transitionTo(TtsPlayStatus.Buffering)
            mediaListPlayer.controls().play(mediaListPlayer.list().media().count() - 1)
        }
    }

    /**
     * Only logs the call; the playlist is not changed.
     */
    override fun setPlayListReady() {
        println("@@@@@@-  ${currentTimeMillis()} -setPlayListReady")
    }

    /**
     * Runs stop first so Ended is reported and the list is cleared, then releases the list player
     * before the component. Any exception is printed and ignored.
     */
    fun release() {
        try {
            stop()
            mediaListPlayer.release()
            factory.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
