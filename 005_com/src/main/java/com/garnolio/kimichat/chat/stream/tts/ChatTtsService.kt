/*
 * Plays text-to-speech audio for one chat message at a time while its segments are still arriving.
 * play() opens a request through KimiChatTtsService, whose listener feeds each JSON segment into
 * onTtsSegment. That method decodes the segment, groups it by zone, and hands segments to the
 * shared audio player only in unbroken sequence order. Player callbacks are moved to the main
 * thread, where they update the play status, mark segments as played and notify the Listener. Play
 * status and stream status are kept apart but reported together through onStatusChanged, which
 * also sends a tracking event and stays silent while deprecated is set.
 */
package com.garnolio.kimichat.chat.stream.tts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TtsConfig
import com.garnolio.kimichat.chat.model.TtsSegment
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.tts.TtsPlayStatus
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.createAudioPlayer
import com.garnolio.kimichat.setting.speaker.SpeakerManager
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Tts 播放控制的 TtsService
 * 用来发送 websocket 请求并实现边接收边播放
 */
class ChatTtsService(listener: Listener) {

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface Listener {
        /**
         * 对应 segment 播放的 position 变更
         */
        fun onPositionChanged(position: Long, duration: Long) {}

        /**
         * 发生的 play 的状态变更
         */
        fun onStatusChanged(
            mesasge: MessageItem,
            playStatus: PlayStatus,
            streamStatus: StreamStatus
        ) {
        }

        /**
         * 每个 segment 播放完毕后回调
         */
        fun onPlayingSegmentChanged(message: MessageItem, segment: TtsSegment) {}

    }

    /**
     * Each callback reads this field at the moment it fires, so a replacement listener receives
     * the next event.
     */
    var listener: Listener = listener

    companion object {

        private const val TAG = "ChatTtsService"

        /**
         * Speed is kept in KimiKV.user and auto-play in KimiKV.default, so the two settings live
         * in different stores.
         */
        private const val TTS_SPEED_CACHE_KEY = "key_tts_speed"
        private const val TTS_AUTO_CACHE_KEY = "tts_auto_cache_key"

        /**
         * Seeded once from storage when the companion loads; setAutoPlay writes both the store and
         * this state.
         */
        val isAutoPlay: MutableState<Boolean> =
            mutableStateOf(KimiKV.default.getBoolean(TTS_AUTO_CACHE_KEY, false))

        val ttsSpeed: MutableState<Float> =
            mutableFloatStateOf(KimiKV.user.getFloat(TTS_SPEED_CACHE_KEY, 1f))

        fun setAutoPlay(value: Boolean) {
            KimiKV.default.putBoolean(TTS_AUTO_CACHE_KEY, value)
            isAutoPlay.value = value
        }

        /**
         * Only stores and publishes the value and touches no player, while the instance setSpeed
         * only changes its own player.
         */
        fun setSpeed(speed: Float) {
            ttsSpeed.value = speed
            KimiKV.user.putFloat(TTS_SPEED_CACHE_KEY, speed)
        }

        /**
         * ver is "v2" only when the call AB test is enabled and empty otherwise; tts carries the
         * current auto-play flag.
         */
        fun currentTtsConfig(): TtsConfig {
            return TtsConfig(
                speaker = SpeakerManager.currentSpeaker.value.id,
                toneId = VoiceManager.userSelectVoice.value.id,
                kind = VoiceManager.userSelectVoice.value.kind,
                ver = if (ChatCallContext.callABTest.isCallEnable()) "v2" else "",
                tts = isAutoPlay.value,
            )
        }
    }


    /**
     * Media ids reported through onMediaItemChanged, in order; nothing in this class clears the
     * list, so tracking strings also include ids from earlier plays.
     */
    private var playedMediaIds: MutableList<String> = mutableListOf()

    /**
     * onTtsDone forwards the request's failed flag as playerError, which only chooses the tracking
     * event; streamError is always false on this path.
     */
    private var ttsServiceListener = object : KimiChatTtsService.TtsServiceListener {
        override fun onTtsSegment(message: MessageItem, segment: JsonObject) {
            this@ChatTtsService.onTtsSegment(message, segment)
        }

        override fun onTtsDone(failed: Boolean) {
            // onTtsDone 是指发生了tts 的播放相关结易
            onTtsDone(false, failed)
        }

        override fun onTtsToneError(message: String) {
            this@ChatTtsService.onTtsToneError(message)
        }

        // Websocket errors are only tracked and change no status.
        override fun onWebsocketError(error: String) {
            ChatTtsTracker.ttsWebSocketError(error, ttsSegmentsString(), playedSegmentsString())
        }
    }

    /**
     * Mirrors the player's states by name. Init counts as both loading and finished, so a service
     * that has just been cleared reads as both.
     */
    enum class PlayStatus {
        Init,
        Error,
        Buffering,
        Playing,
        Paused,
        Ended;

        fun isLoading(): Boolean {
            return this == PlayStatus.Buffering || this == PlayStatus.Init
        }

        fun finished(): Boolean {
            return this == PlayStatus.Ended || this == PlayStatus.Init || this == PlayStatus.Error
        }

        fun playing(): Boolean {
            return this == PlayStatus.Playing
        }

        fun isError(): Boolean {
            return this == PlayStatus.Error
        }
    }

    /**
     * SendFailed is the only error state and Init counts as finished. Streaming is entered when a
     * new segment is accepted, and Done when onTtsDone completes normally.
     */
    enum class StreamStatus {
        Init,
        Sending,
        SendFailed, // Sending 阶段可能就收到错误
        WaitForStreaming,
        Streaming,
        Done;

        fun isError(): Boolean {
            return this == StreamStatus.SendFailed
        }

        fun isLoading(): Boolean {
            return this == Sending || this == WaitForStreaming || this == Streaming
        }

        fun finished(): Boolean {
            return this == Done || this == SendFailed || this == Init
        }
    }

    private var ttsStreamStatus: StreamStatus = StreamStatus.Init
    private var ttsPlayStatus: PlayStatus = PlayStatus.Init


    /**
     * Segments grouped by zoneIndex, each list sorted by sequenceNumber. Queuing compares a
     * segment's list index with sequenceNumber - 1, so numbers must start at 1 within each zone.
     */
    private val zoneSegmentListMap = mutableMapOf<Int, MutableList<TtsSegment>>()
    /**
     * Filled for every decoded segment, duplicates included, so a repeated id overwrites the
     * earlier entry; it is never cleared here.
     */
    private val idSegmentMap: MutableMap<String, TtsSegment> = mutableMapOf()

    private var audioPlayer: IPlayer = createAudioPlayer(object : TtsAudioPlayerListener {

        override fun onPositionChanged(position: Int, duration: Int) {
            KimiThreads.main {
                // Position updates are dropped once the page is deprecated.
                if (deprecated) return@main
                listener.onPositionChanged(position.toLong(), duration.toLong())
            }
        }

        override fun onPlayStateChanged(status: TtsPlayStatus) {
            KimiThreads.main {
                // The play status is recorded and reported even when deprecated; onStatusChanged
                // performs the deprecated check itself. The player's status maps by name onto
                // this service's PlayStatus (both enums have the same entries).
                ttsPlayStatus = PlayStatus.valueOf(status.name)
                onStatusChanged()
                if (ttsPlayStatus.finished()) {
                    // The empty id is still appended to playedMediaIds, and the listener is called
                    // only if idSegmentMap holds a segment under that id.
                    onMediaItemChanged("")
                }
            }
        }

        // Player errors are only tracked here and change no status.
        override fun onPlayError(message: String) {
            ChatTtsTracker.playerError(message, ttsSegmentsString(), playedSegmentsString())
        }

        override fun onMediaItemChanged(mediaID: String) {
            super.onMediaItemChanged(mediaID)
            KimiThreads.main {
                if (deprecated) return@main
                playedMediaIds.add(mediaID)
                val message = currentMessageItem ?: MessageItem.Empty
                val segment = idSegmentMap[mediaID] ?: return@main
                listener.run {
                    // The segment is marked played before the listener is called, so the listener
                    // already sees played set to true.
                    segment.played = true
                    this.onPlayingSegmentChanged(message, segment)
                    Log.d(TAG) {
                        "onMediaItemChanged: segment : $segment, message :${message.data.id}}"
                    }
                }
            }
        }
    })

    /**
     * Set by stop() and cleared only by play(). While it is true, onTtsSegment drops every segment
     * and onTtsDone returns after tracking.
     */
    private var stopped = false

    /**
     * sessionPage 的消息页面被销毁
     */
    private var deprecated = false

    /**
     * Set by play() and by each accepted segment; while it is null, callbacks report
     * MessageItem.Empty.
     */
    private var currentMessageItem: MessageItem? = null


    fun play(
        session: ChatSession,
        message: MessageItem,
        zoneIndex: Int
    ) {
        // Each call builds a new KimiChatTtsService on the main scope. The stream status moves
        // Sending → WaitForStreaming or SendFailed, depending on whether sendEvent reports
        // success. stopped is reset here, before the launch, so a stop() that comes before the
        // launched block runs still holds.
        stopped = false
        // Because this block runs in a launched coroutine, play() returns before the lists are
        // cleared and the request is sent.
        MainScope().launch {
            currentMessageItem = message
            currentMessageItem?.readingTtsSegment = null
            // Old segments on the message and in zoneSegmentListMap are cleared before a new
            // request. idSegmentMap and playedMediaIds are not cleared here or in clear().
            message.ttsSegments.clear()
            zoneSegmentListMap.clear()
            ttsStreamStatus = StreamStatus.Sending
            // 各种状态的处置
            val service = KimiChatTtsService(session, message, ttsServiceListener)
            // The callback's Boolean is the send result; onStatusChanged then reports the new
            // stream status.
            service.sendEvent(message, zoneIndex) {
                ttsStreamStatus = if (it) {
                    StreamStatus.WaitForStreaming
                } else {
                    StreamStatus.SendFailed
                }
                onStatusChanged()
            }
        }
    }

    /**
     * Passing deprecated = false also clears a flag set by an earlier stop(true), which turns
     * status reporting back on.
     */
    fun stop(deprecated: Boolean = false, reason: String = "") {
        this.deprecated = deprecated
        // The stop is tracked only the first time, but clear() still runs on every call. Only a
        // later play() resets stopped to false, so segments are ignored until then.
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
     * A segment is dropped if it fails to decode or repeats a sequenceNumber already held for its
     * zone. With 1, 2 and 4 held, 1 and 2 are queued and the loop stops at 4, which sits at index
     * 2 rather than 3. When 3 arrives, 3 and 4 are queued together.
     */
    fun onTtsSegment(message: MessageItem, jsonObject: JsonObject) {
        Log.e(TAG) { "jsonObject : $jsonObject \nstopped : $stopped \n" }
        Log.e(TAG) { "onTtsSegment : $jsonObject" }
        if (stopped) return

        val json = jsonObject.toString()
        val segment: TtsSegment? = try {
            if (json.isEmpty()) {
                null
            } else {
                KimiJson.json.decodeFromString(TtsSegment.serializer().nullable, json)
            }
        } catch (e: Throwable) {
            Log.e("KimiJson") { "decode failed, str: $json - ${e.message}" }
            null
        }

        Log.e(TAG) { "onTtsSegment decode : $segment" }
        if (segment == null) return

        val segments = zoneSegmentListMap.getOrPut(segment.zoneIndex, { mutableListOf() })
        idSegmentMap[segment.ttsSegmentId] = segment

        if (segments.any { it.sequenceNumber == segment.sequenceNumber }) {
            // 重复的 segment
            return
        }

        currentMessageItem = message
        // The stream counts as Streaming even when the new segment cannot be queued yet.
        ttsStreamStatus = StreamStatus.Streaming

        segments.add(segment)
        segments.sortBy { it.sequenceNumber }

        // 遍历 segments，查找没有被添加到队列的 segment
        segments.forEachIndexed { index, ttsSegment ->
            if (ttsSegment.addedToQueue) return@forEachIndexed

            // 如果当前 segment 的下标与其 sequenceNumber 不匹配，意味着缺少中间的 segment
            if (segments.indexOf(ttsSegment) != ttsSegment.sequenceNumber - 1) {
                // This returns from onTtsSegment itself, not just from the lambda, so
                // onStatusChanged is skipped whenever a gap stops the loop.
                return
            }
            ttsSegment.addedToQueue = true
            audioPlayer.addAudio(ttsSegment.url, ttsSegment.ttsSegmentId)
            Log.e("KimiChatTtsManager") {
                "add audio to player, seq = ${ttsSegment.sequenceNumber}, index = $index, text : ${ttsSegment.text}, url : ${ttsSegment.url}"
            }
        }
        onStatusChanged()
    }

    /**
     * A toast is shown only for a non-empty message, but the voice selection is cleared in every
     * case.
     */
    fun onTtsToneError(message: String) {
        if (message.isNotEmpty()) {
            showToast(message)
        }
        VoiceManager.clearVoiceSelect()
    }


    /**
     * Once the stream status is Done, later calls return at once until clear() resets it. Tracking
     * runs before the stopped check, so a call that arrives after stop() is still tracked. A
     * stream error stops and deprecates the service, so no final status is reported. Otherwise,
     * the play status becomes Ended when no segment arrived and Error when every url is empty; in
     * any other case the player's own status is kept.
     */
    fun onTtsDone(streamError: Boolean = false, playerError:Boolean = false) {
        Log.e(TAG) { "onTtsDone" }
        if (ttsStreamStatus == StreamStatus.Done) return
        if (playerError){
            ChatTtsTracker.ttsError(ttsSegmentsString(), playedSegmentsString())
        }
        else {
            ChatTtsTracker.ttsDone(ttsSegmentsString(), playedSegmentsString())
        }
        if (streamError) {
            stop(true, "stream_err")
            return
        }

        if (stopped) return
        ttsStreamStatus = StreamStatus.Done
        if (zoneSegmentListMap.isEmpty()) {
            ttsPlayStatus = PlayStatus.Ended
        } else {
            val segments = zoneSegmentListMap.values.flatten()
            if (segments.all { it.url.isEmpty() }) {
                // 生成音频失败的状态
                ttsPlayStatus = PlayStatus.Error
            }
        }
        onStatusChanged()
    }

    /**
     * Resets both statuses to Init but keeps currentMessageItem, the segment maps and
     * playedMediaIds; zoneSegmentListMap is emptied only by the next play().
     */
    private fun clear() {
        audioPlayer.stop()
        ttsPlayStatus = PlayStatus.Init
        ttsStreamStatus = StreamStatus.Init
    }

    /**
     * Besides notifying the listener, every call sends one tracking event with the ids of all
     * received and played segments.
     */
    private fun onStatusChanged() {
        if (deprecated) return
        Log.e(TAG) { "ttsPlayStatus : $ttsPlayStatus \nttsStreamStatus : $ttsStreamStatus \n" }
        val message = currentMessageItem ?: MessageItem.Empty
        listener.onStatusChanged(message, ttsPlayStatus, ttsStreamStatus)
        Tracker("android_tech_tts_status").with("play_status", ttsPlayStatus.name)
            .with("stream_status", ttsStreamStatus.name)
            .with("tts_segments", ttsSegmentsString())
            .with("played_segments", playedSegmentsString())
            .with("current_message", currentMessageItem?.data?.id ?: "")
            .track()
    }

    private fun playedSegmentsString(): String {
        return playedMediaIds.joinToString()
    }

    /**
     * Ids from all zones in map insertion order, joined with the default comma separator.
     */
    private fun ttsSegmentsString(): String {
        val segments = zoneSegmentListMap.values.flatten()
        return segments.joinToString { it.ttsSegmentId }
    }
}
