/*
 * Plays text-to-speech audio for one chat message. play starts a KimiChatTtsService request, and
 * that request's listener sends decoded segments back into onTtsSegment. There, segments are
 * grouped per zone, sorted by sequence number and handed to the audio player only while the run
 * from 1 has no gaps. A stream status and a play status are updated from request, segment and
 * player callbacks, and each change is reported through onStatusChanged to the Listener and the
 * trackers. stop sets the stopped and deprecated flags, nothing in the class clears them, and from
 * then on segments and notifications are ignored. The companion keeps the stored auto-play and
 * speed preferences and builds the request TtsConfig.
 */
package com.garnolio.kimichat.chat.stream.tts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TtsConfig
import com.garnolio.kimichat.chat.model.TtsSegment
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.createAudioPlayer
import com.garnolio.kimichat.setting.speaker.SpeakerManager
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class ChatTtsService(
    var listener: Listener,
) {

    /**
     * Forwards request callbacks into this instance's own methods. Websocket errors are only
     * tracked, together with the known segment ids and the played ids.
     */
    private val ttsServiceListener = object : KimiChatTtsService.TtsServiceListener {
        override fun onTtsSegment(messageItem: MessageItem, jsonObject: KimiJsonObject) {
            this@ChatTtsService.onTtsSegment(messageItem, jsonObject)
        }

        override fun onTtsDone(failed: Boolean) {
            this@ChatTtsService.onTtsDone(failed = failed)
        }

        override fun onTtsToneError(message: String) {
            this@ChatTtsService.onTtsToneError(message)
        }

        override fun onWebsocketError(message: String) {
            ChatTtsTracker.ttsWebSocketError(
                message,
                ttsSegmentsString(),
                playedSegmentsString()
            )
        }
    }

    /**
     * Both status fields are assigned in the init block below rather than where they are declared.
     */
    @Suppress("JoinDeclarationAndAssignment")
    private var ttsStreamStatus: StreamStatus
    private var ttsPlayStatus: PlayStatus

    /**
     * Set only by stop. After that, onTtsSegment drops every segment and onTtsDone returns before
     * marking the stream Done.
     */
    private var stopped = false
    /**
     * Set only by stop. After that, position, media-item and status notifications no longer reach
     * the listener.
     */
    private var deprecated = false


    // Key : Tts Zone Index
    // Value : Tts Segments
    private val zoneSegmentListMap = mutableMapOf<Int, MutableList<TtsSegment>>()
    /**
     * Maps segment id to segment across all zones, so the media id the player reports can be
     * resolved back to its segment.
     */
    private val idSegmentMap = mutableMapOf<String, TtsSegment>()

    /**
     * The message given to listener callbacks. A new empty MessageItem is passed instead while
     * this is null.
     */
    private var currentMessageItem: MessageItem? = null

    // Debug.
    private var playedMediaIds: MutableList<String> = mutableListOf()

    init {
        ttsStreamStatus = StreamStatus.Init
        ttsPlayStatus = PlayStatus.Init
    }

    /**
     * Player callbacks hop to the main thread through KimiThreads.main before touching state,
     * except onPlayError, which only tracks.
     */
    private val audioPlayer = createAudioPlayer(
        listener = object : TtsAudioPlayerListener {
            override fun onPositionChanged(position: Long, duration: Long) {
                KimiThreads.main {
                    if (deprecated) {
                        return@main
                    }
                    listener.onPositionChanged(position, duration)
                    TtsAsrTracker.ttsPositionChange(position)
                }
            }

            // The status is stored even after stop, but onStatusChanged returns early then. A
            // finished state calls this object's own onMediaItemChanged with an empty id, which
            // appends "" to playedMediaIds.
            override fun onPlayStateChanged(status: PlayStatus) {
                KimiThreads.main {
                    ttsPlayStatus = status
                    onStatusChanged()
                    if (status.finished()) {
                        onMediaItemChanged("")
                    }
                }
            }

            override fun onPlayError(message: String) {
                ChatTtsTracker.playerError(
                    message,
                    ttsSegmentsString(),
                    playedSegmentsString()
                )
            }

            override fun onMediaItemChanged(mediaId: String) {
                super.onMediaItemChanged(mediaId)
                KimiThreads.main {
                    if (deprecated) {
                        return@main
                    }
                    playedMediaIds.add(mediaId)
                    val message = currentMessageItem ?: MessageItem()
                    // A media id with no matching segment is still recorded in playedMediaIds but
                    // triggers no listener call.
                    idSegmentMap[mediaId]?.apply {
                        played = true
                        listener.onPlayingSegmentChanged(message, this)
                        Log.d(
                            TAG,
                            "onMediaItemChanged: segment : $this, message :${message.id}}"
                        )
                    }
                }
            }
        }
    )

    /**
     * Clears the message's ttsSegments and moves the stream to Sending, then creates a new
     * KimiChatTtsService for this call. The onSend result moves the stream to WaitForStreaming or
     * SendFailed. The zone and id maps are not cleared here, so they keep segments from earlier
     * calls on this instance.
     */
    fun play(chatSession: ChatSession, messageItem: MessageItem, zoneIndex: Int) {
        MainScope().launch {
            currentMessageItem = messageItem

            messageItem.ttsSegments.clear()

            ttsStreamStatus = StreamStatus.Sending

            KimiChatTtsService(chatSession, messageItem, ttsServiceListener).sendEvent(
                currentMessage = messageItem,
                zoneIndex = zoneIndex,
                onSend = { success ->
                    ttsStreamStatus =
                        if (success) StreamStatus.WaitForStreaming else StreamStatus.SendFailed
                    onStatusChanged()
                }
            )
        }
    }

    /**
     * deprecated is set first, so the Init statuses that clear() sets afterwards are never
     * reported. The stop event is tracked only on the first call.
     */
    fun stop(forced: Boolean = false, reason: String = "") {
        deprecated = true

        if (!stopped) {
            ChatTtsTracker.ttsStop(reason, ttsSegmentsString(), playedSegmentsString())
        }

        stopped = true
        clear()
    }

    fun pause() {
        audioPlayer.pause()
        ChatTtsTracker.ttsPause()
    }

    fun resume() {
        audioPlayer.resume()
        ChatTtsTracker.ttsResume()
    }

    fun setSpeed(speed: Float) {
        audioPlayer.setSpeed(speed)
    }

    /**
     * Segments are queued strictly in order. Example: seq 2 arrives first, so the list is [2] and
     * 2 sits at index 0 instead of 1. The method returns without queueing and without calling
     * onStatusChanged. When seq 1 arrives, the list sorts to [1, 2] and both are added to the
     * player in that order.
     */
    fun onTtsSegment(messageItem: MessageItem, jsonObject: KimiJsonObject) {
        Log.e(TAG, "jsonObject : $jsonObject \nstopped : $stopped \n")
        Log.e(TAG, "onTtsSegment : $jsonObject")
        if (stopped) {
            return
        }

        val segment = KimiJson.decodeFromString<TtsSegment?>(jsonObject.toString())
        Log.e(TAG, "onTtsSegment decode : $segment")
        segment ?: return
        val segmentList = zoneSegmentListMap.getOrPut(segment.zoneIndex) { mutableListOf() }

        // The id map is updated before the duplicate check below, so a repeated sequence number
        // still replaces the entry for its segmentId.
        idSegmentMap[segment.segmentId] = segment

        // A second segment with the same sequence number in the same zone is ignored.
        if (segmentList.any { it.sequenceNumber == segment.sequenceNumber }) {
            return
        }

        currentMessageItem = messageItem

        ttsStreamStatus = StreamStatus.Streaming
        segmentList += segment

        if (segmentList.size > 1) {
            // Sort by sequence number.
            segmentList.sortBy { it.sequenceNumber }
        }

        // The addedToQueue flag keeps each segment from being added to the player more than once
        // across calls.
        segmentList.forEachIndexed { index, seg ->
            if (seg.addedToQueue) {
                return@forEachIndexed
            }

            // A gap means the segment at this position is not sequenceNumber - 1. The return
            // leaves the whole method, so later segments wait and no status change is reported.
            if (segmentList.indexOf(seg) != seg.sequenceNumber - 1) {
                // The segment sequence number does not match its position in the queue.
                // Stop here and wait for the next coming segment.
                return
            }

            seg.addedToQueue = true
            audioPlayer.addAudio(seg.url, seg.segmentId)

            Log.e(
                "KimiChatTtsManager",
                "add audio to player, seq = ${seg.sequenceNumber}, index = $index, text : ${seg.text}, url : ${seg.url}"
            )
        }

        onStatusChanged()
    }

    /**
     * The toast shows only for a non-empty message, but the user's voice selection is cleared in
     * every case.
     */
    fun onTtsToneError(message: String) {
        if (message.isNotEmpty()) {
            showToast(message)
        }
        VoiceManager.clearVoiceSelect()
    }

    /**
     * Returns early once the stream is Done, so done/error tracking happens once per stream, and
     * failed only picks which event is tracked. streamError takes the stop path instead. The
     * request listener never passes streamError, so it stays false on that path.
     */
    fun onTtsDone(streamError: Boolean = false, failed: Boolean = false) {
        Log.e(TAG, "onTtsDone")
        if (ttsStreamStatus == StreamStatus.Done) {
            return
        }

        if (failed) {
            ChatTtsTracker.ttsError(ttsSegmentsString(), playedSegmentsString())
        } else {
            ChatTtsTracker.ttsDone(ttsSegmentsString(), playedSegmentsString())
        }

        if (streamError) {
            stop(forced = true, "stream_err")
            return
        }

        if (stopped) {
            return
        }

        ttsStreamStatus = StreamStatus.Done

        // With no segments at all, playback counts as Ended. If every segment's url is null or
        // empty, for example two segments with url "", it counts as Error. Otherwise the play
        // status is left to the player.
        if (zoneSegmentListMap.isEmpty()) {
            ttsPlayStatus = PlayStatus.Ended
        } else {
            val allEmpty = zoneSegmentListMap.entries.flatMap { it.value }.none { !it.url.isNullOrEmpty() }
            if (allEmpty) {
                ttsPlayStatus = PlayStatus.Error
            }
        }

        onStatusChanged()
    }

    /**
     * isError and finished both include SendFailed. Init also counts as finished, so an idle
     * service reads as finished.
     */
    enum class StreamStatus {
        Init,
        Sending,
        SendFailed,
        WaitForStreaming,
        Streaming,
        Done,
        ;

        val isError get() = this == SendFailed
        val isLoading get() = this == Sending || this == WaitForStreaming || this == Streaming
        fun finished() = this == Done || this == SendFailed || this == Init
    }

    /**
     * Init counts both as loading and as finished.
     */
    enum class PlayStatus {
        Init,
        Error,
        Buffering,
        Playing,
        Paused,
        Ended,
        ;

        val isLoading get() = this == Buffering || this == Init
        fun finished() = this == Ended || this == Init || this == Error
        fun playing() = this == Playing
        val isError get() = this == Error
    }

    /**
     * Stops the player and resets both statuses, but keeps the segment maps and playedMediaIds.
     */
    private fun clear() {
        audioPlayer.stop()
        ttsPlayStatus = PlayStatus.Init
        ttsStreamStatus = StreamStatus.Init
    }

    /**
     * Besides the listener, each change is sent to TtsAsrTracker and to a tracked event carrying
     * both statuses, the segment id lists and the current message id.
     */
    private fun onStatusChanged() {
        if (deprecated) {
            return
        }

        Log.e(TAG, "ttsPlayStatus : $ttsPlayStatus \nttsStreamStatus : $ttsStreamStatus \n")

        listener.onStatusChanged(currentMessageItem ?: MessageItem(), ttsPlayStatus, ttsStreamStatus)

        TtsAsrTracker.ttsStatusChange(ttsPlayStatus, ttsStreamStatus)

        Tracker("android_tech_tts_status")
            .with("play_status", ttsPlayStatus.name)
            .with("stream_status", ttsStreamStatus.name)
            .with("tts_segments", ttsSegmentsString())
            .with("played_segments", playedSegmentsString())
            .with("current_message", currentMessageItem?.id ?: "")
            .track()
    }

    /**
     * Ids are in play order and may include repeats and the empty ids added when playback
     * finishes.
     */
    private fun playedSegmentsString(): String {
        return playedMediaIds.joinToString()
    }

    /**
     * Segment ids from all zones, in order of each zone's first segment, joined with ", ".
     */
    private fun ttsSegmentsString(): String {
        return zoneSegmentListMap.flatMap {
            it.value
        }.joinToString {
            it.segmentId
        }
    }

    /**
     * Every method has an empty default body, so an implementer overrides only what it needs.
     */
    internal interface Listener {

        fun onPositionChanged(position: Long, duration: Long) {}

        fun onStatusChanged(messageItem: MessageItem, playStatus: PlayStatus, streamStatus: StreamStatus) {}

        fun onPlayingSegmentChanged(messageItem: MessageItem, segment: TtsSegment) {}
    }

    companion object {

        private const val TAG = "ChatTtsService"

        private const val TTS_AUTO_CACHE_KEY = "tts_auto_cache_key"
        private const val TTS_SPEED_CACHE_KEY = "key_tts_speed"

        /**
         * Auto-play is read from the default store and speed from the user store, once when the
         * companion is first loaded.
         */
        val isAutoPlay = mutableStateOf(KimiKV.default.getBoolean(TTS_AUTO_CACHE_KEY, false))
        val ttsSpeed: MutableState<Float> = mutableFloatStateOf(KimiKV.user.getFloat(TTS_SPEED_CACHE_KEY, 1f))

        fun setAutoPlay(isAutoPlay: Boolean) {
            KimiKV.default.putBoolean(TTS_AUTO_CACHE_KEY, isAutoPlay)
            this.isAutoPlay.value = isAutoPlay
        }

        /**
         * Only updates and stores the preference. The instance method setSpeed is what applies a
         * speed to the player.
         */
        fun setSpeed(speed: Float) {
            this.ttsSpeed.value = speed
            KimiKV.user.putFloat(TTS_SPEED_CACHE_KEY, speed)
        }

        /**
         * Reads the current speaker, voice and auto-play values on each call. The ttsType is
         * always "v2".
         */
        fun currentTtsConfig(): TtsConfig {
            return TtsConfig(
                speaker = SpeakerManager.currentSpeaker.value.id,
                voiceId = VoiceManager.userSelectVoice.value.id,
                voiceType = VoiceManager.userSelectVoice.value.kind,
                ttsType = "v2",
                autoPlay = isAutoPlay.value
            )
        }
    }
}
