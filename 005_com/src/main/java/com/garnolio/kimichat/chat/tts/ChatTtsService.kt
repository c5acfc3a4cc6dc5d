/*
 * Plays text-to-speech for a chat message. play asks the chat gateway for a speech stream, and
 * each decoded segment is buffered, sorted by sequence id and passed to an IPlayer strictly in
 * order. Player callbacks report progress, status and the segment now playing back to a Listener.
 * Most state (stream and play status, the stopped flag, the segment lists) is changed inside
 * coroutines on a MainScope, so results from the background stream collector and from player
 * callbacks are re-posted there. Instances come only from the suspending create, which builds the
 * player before any other call can reach it.
 */
package com.garnolio.kimichat.chat.tts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponse
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableFloatState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

/**
 * The constructor is private, so create is the only way to get an instance, and audioPlayer is
 * always initialised before use.
 */
class ChatTtsService private constructor(var listener: Listener) {

    val mainScope = MainScope()

    companion object {
        val TTS_AUTO_CACHE_KEY = "tts_auto_cache_key"

        // Read once from the default store when the companion loads; setAutoPlay writes the store
        // first and then the state, so both stay in step.
        val isAutoPlay = KimiMutableState(KimiKV.default.getBoolean(TTS_AUTO_CACHE_KEY, false))

        fun setAutoPlay(value: Boolean) {
            KimiKV.default.putBoolean(TTS_AUTO_CACHE_KEY, value)
            isAutoPlay.value = value
        }

        val TTS_SPEED_CACHE_KEY = "key_tts_speed"

        val ttsSpeedList = listOf(0.5f, 0.8f, 1.0f, 1.2f, 1.5f)

        // Kept in the per-user store, unlike auto-play. Setting it here only saves the value; the
        // instance setSpeed is what applies a speed to a running player.
        var currentTtsSpeed: Float by KimiMutableFloatState(KimiKV.user.getFloat(TTS_SPEED_CACHE_KEY, 1.0f))

        fun setSpeed(speed: Float) {
            currentTtsSpeed = speed

            KimiKV.user.putFloat(TTS_SPEED_CACHE_KEY, speed)
        }

        // Suspends until the player exists, because every instance method uses audioPlayer, which
        // is lateinit.
        suspend fun create(listener: Listener): ChatTtsService {
            val service = ChatTtsService(listener)
            service.initIPlayer()
            return service
        }
    }

    interface Listener {
        /**
         * 播放音频的进度更新
         *
         * @param currentPosition ms
         * @param totalDuration ms
         */
        suspend fun onPositionChanged(currentPosition: Int, totalDuration: Int) = Unit
        suspend fun onStatusChanged(
            messageItem: MessageItem,
            playStatus: TtsPlayStatus,
            streamStatus: StreamStatus,
        ) = Unit

        suspend fun onPlayingSegmentChanged(
            messageItem: MessageItem,
            response: MessageSpeechResponse,
        ) = Unit

        suspend fun onSeekingChange(state: SeekingState) = Unit
    }

    /**
     * Init counts as finished, so a service that never started or was cleared reads the same as a
     * completed one.
     */
    enum class StreamStatus {
        Init,
        Sending,
        SendFailed,
        WaitForStreaming,
        Streaming,
        Done;

        fun isError(): Boolean {
            return this == SendFailed
        }

        fun isLoading(): Boolean {
            return this == Sending || this == WaitForStreaming || this == Streaming
        }

        fun finished(): Boolean {
            return this == Done || this == SendFailed || this == Init
        }
    }

    private var ttsStreamStatus: StreamStatus = StreamStatus.Init

    // 播放器状态
    private var ttsPlayStatus: TtsPlayStatus = TtsPlayStatus.Init

    // 音频策略
    private lateinit var audioPlayer: IPlayer

    /**
     * Set by stop and never set back to false here, so once stopped, position, status and segment
     * updates are dropped for good.
     */
    private var stopped: Boolean = false

    private suspend fun initIPlayer() {
        audioPlayer = appService.createAudioPlayerImpl(
            object : TtsAudioPlayerListener {
                override fun onPositionChanged(currentPosition: Int, totalDuration: Int) {
                    // Position ticks that arrive after stop are dropped instead of being forwarded
                    // or tracked.
                    mainScope.launch {
                        if (stopped) return@launch

                        listener.onPositionChanged(currentPosition, totalDuration)
                        TtsAsrTracker.ttsPositionChange(currentPosition)
                    }
                }

                override fun onSeekingChange(state: SeekingState) {
                    super.onSeekingChange(state)
                    mainScope.launch {
                        // Unlike position updates, seeking changes are forwarded even after stop.
                        listener.onSeekingChange(state)
                    }
                }

                override fun onPlayStateChanged(status: TtsPlayStatus) {
                    mainScope.launch {
                        ttsPlayStatus = status
                        this@ChatTtsService.onStatusChanged()
                        // A finished player status passes an empty id; no segment's sequence id
                        // string is empty, so the lookup below returns early and nothing is added
                        // to playedList.
                        if (status.finished()) {
                            onMediaItemChanged("")
                        }
                    }
                }

                override fun onPlayError(error: String) {
                    // Runs on whatever thread the player calls from, not on mainScope, while it
                    // reads the segment lists.
                    ChatTtsTracker.playerError(error, ttsSegmentsString(), playedSegmentsString())
                }

                override fun onMediaItemChanged(mediaItemId: String) {
                    super.onMediaItemChanged(mediaItemId)
                    mainScope.launch {
                        // Media item ids are the sequence id strings given to addAudio. Unknown
                        // ids are ignored. Replaying a segment after a seek appends it to
                        // playedList again.
                        val response = speechData.speechList.firstOrNull() {
                            it.sequenceId.toString() == mediaItemId
                        } ?: return@launch

                        speechData.playedList.add(response)
                        val item = currentMessageItem ?: MessageItem.Empty
                        listener.onPlayingSegmentChanged(item, response)
                        writeLog("onMediaItemChanged: segment : $response, message :${item.data.id}}")
                    }
                }

            }
        )
    }

    /**
     * Set by play and again by each accepted segment; Empty is sent to listeners while this is
     * null.
     */
    var currentMessageItem: MessageItem? = null
        private set

    val speechData = SpeechData()

    class SpeechData {
        // 已缓存的tts 片段
        val speechList = mutableListOf<MessageSpeechResponse>()

        // 已经加入audioPlayer 片段
        val enqueuedList = mutableListOf<MessageSpeechResponse>()

        // 已经播放的片段
        val playedList = mutableListOf<MessageSpeechResponse>()
    }

    /**
     * Cancelled by clear. Cancelling it still runs onCompletion, but by then stopped is true, so
     * onTtsDone does nothing.
     */
    var streamingJob: Job? = null

    // 开始播放
    fun play(chat: Chat, messageItem: MessageItem) {
        mainScope.launch {
            currentMessageItem = messageItem
            ttsStreamStatus = StreamStatus.Sending

            // Loads voices only when no voice id is selected, so the request below carries a real
            // id when one is available.
            if (VoiceManager.selectedVoice.id.isEmpty()) {
                VoiceManager.fetchRemote()
            }

            val stream = ChatService()
                .messageSpeech(
                    MessageSpeechRequest(
                        chatId = chat.id,
                        messageId = messageItem.data.id,
                        voiceId = VoiceManager.selectedVoice.id,
                    )
                )

            // A failed call or a missing body goes straight to SendFailed; no collector starts,
            // and onTtsDone is never reached from this path.
            ttsStreamStatus = when {
                stream.successful && stream.data != null -> StreamStatus.WaitForStreaming
                else -> StreamStatus.SendFailed
            }
            onStatusChanged()

            stream.data?.let {
                // Collection runs on Default. Each segment is handed back through
                // onMessageSpeechResponse, which moves the work onto mainScope.
                streamingJob = launch(context = Dispatchers.Default) {
                    var hasErr = false
                    // catch swallows the stream error and only records it; onCompletion then calls
                    // onTtsDone with that flag on normal end, error or cancellation.
                    it.catch { hasErr = true }
                        .onCompletion { onTtsDone(hasErr) }
                        .collect { process ->
                            process.results.forEach { item ->
                                Log.d("ChatTtsService") {
                                    "handleStream: ${item.raw}"
                                }
                                // Uses the typed result when present and otherwise decodes the raw
                                // JSON. Entries that decode to null are skipped.
                                val response = item.result ?: KimiJson.decode<MessageSpeechResponse>(item.raw)
                                if (response != null)
                                    onMessageSpeechResponse(messageItem, response)
                            }
                        }
                }
            }
        }
    }

    // 停止播放
    fun stop(stopBy: String = "") {
        mainScope.launch {
            // Tracks only the first stop; repeated calls still clear the player.
            if (!stopped) {
                ChatTtsTracker.ttsStop(stopBy, ttsSegmentsString(), playedSegmentsString())
            }
            stopped = true
            clear()
        }
    }

    fun pause() {
        mainScope.launch {
            audioPlayer.pause()
            ChatTtsTracker.ttsPause()
        }
    }

    fun resume() {
        mainScope.launch {
            audioPlayer.resume()
            ChatTtsTracker.ttsResume()
        }
    }

    fun setSpeed(speed: Float) {
        mainScope.launch {
            audioPlayer.setSpeed(speed)
            writeLog("setSpeed : $speed")
        }
    }

    /**
     * Picks the first segment whose raw text range overlaps start..end. For a segment at 10..20, a
     * click of 15..16 matches, but 20..25 does not, because endOffset must be greater than start.
     * The segment may not be enqueued yet.
     */
    fun clickRange(start: Int, end: Int) {
        mainScope.launch {
            val response = speechData.speechList.firstOrNull { it.rawText.startOffset < end && it.rawText.endOffset > start }
            response?.let {
                audioPlayer.seek(SeekBy.MediaItem(true, it.sequenceId.toString()))
                writeLog("clickRange : $it")
            }

        }
    }

    fun seek(seekBy: SeekBy) {
        mainScope.launch {
            audioPlayer.seek(seekBy)
        }
    }

    fun onMessageSpeechResponse(messageItem: MessageItem, speech: MessageSpeechResponse) {
        mainScope.launch {
            if (stopped) {
                return@launch
            }
            writeLog("onTtsSegment : $speech")

            // Duplicate sequence ids are ignored, so a resent segment is neither stored nor
            // enqueued twice.
            if (speechData.speechList.any { it.sequenceId == speech.sequenceId }) {
                return@launch
            }
            this@ChatTtsService.currentMessageItem = messageItem
            ttsStreamStatus = StreamStatus.Streaming

            speechData.speechList.add(speech)
            // Sorting lets out-of-order arrivals fall into place before the in-order enqueue
            // below.
            speechData.speechList.run { if (size > 1) sortBy { it.sequenceId } }

            // 增量添加音频到 audioPlayer
            speechData.speechList.forEachIndexed { index, speech ->

                // 已经入队
                if (speechData.enqueuedList.any { it.sequenceId == speech.sequenceId }) return@forEachIndexed

                // 不符合顺序,等待下一轮循环添加
                if (speechData.speechList.indexOf(speech) != speech.sequenceId - 1) {
                    return@launch
                }
                // 按顺序添加到入队列表，保证播放时候顺序
                speechData.enqueuedList.add(speech)

                // The sequence id string is the media item id that onMediaItemChanged and
                // clickRange later match against.
                audioPlayer.addAudio(speech.audioUrl, speech.sequenceId.toString())

                writeLog("add audio to player, seq = ${speech.sequenceId}, index = $index, text : ${speech._rawText?.text}, url : ${speech.audioUrl}")
            }

            onStatusChanged()
        }
    }

    fun onTtsDone(withError: Boolean = false) {
        mainScope.launch {
            // The Done check makes repeated completions no-ops, and after stop nothing is tracked
            // or changed.
            if (ttsStreamStatus == StreamStatus.Done || stopped) {
                return@launch
            }
            writeLog("onTtsDone")
            if (withError) {
                ChatTtsTracker.ttsError(ttsSegmentsString(), playedSegmentsString())
            } else {
                ChatTtsTracker.ttsDone(ttsSegmentsString(), playedSegmentsString())
            }
            ttsStreamStatus = StreamStatus.Done

            // With no segments the play status becomes Ended, and when every segment lacks an
            // audio URL it becomes Error. Otherwise the player's own status is kept.
            when {
                speechData.speechList.isEmpty() -> ttsPlayStatus = TtsPlayStatus.Ended
                speechData.speechList.all { it.audioUrl.isEmpty() } -> ttsPlayStatus = TtsPlayStatus.Error
            }

            // Tells the player that no more segments will be added to the queue.
            audioPlayer.setPlayListReady()
            onStatusChanged()
        }
    }

    /**
     * Resets both statuses to Init but keeps speechData and currentMessageItem as they are.
     */
    private fun clear() {
        mainScope.launch {
            audioPlayer.stop()

            ttsPlayStatus = TtsPlayStatus.Init
            ttsStreamStatus = StreamStatus.Init

            streamingJob?.cancel()
        }
    }

    private fun onStatusChanged() {
        // Runs as its own coroutine, so it reports the statuses as they stand when it runs, not
        // when it was called.
        mainScope.launch {
            writeLog("ttsPlayStatus : $ttsPlayStatus \nttsStreamStatus : $ttsStreamStatus \n")
            if (stopped) {
                return@launch
            }
            listener.onStatusChanged(currentMessageItem ?: MessageItem.Empty, ttsPlayStatus, ttsStreamStatus)

            TtsAsrTracker.ttsStatusChange(ttsPlayStatus, ttsStreamStatus)
            Tracker("android_tech_tts_status")
                .with("play_status", ttsPlayStatus.name)
                .with("stream_status", ttsStreamStatus.name)
                .with("tts_segments", ttsSegmentsString())
                .with("played_segments", playedSegmentsString())
                .with("current_message", currentMessageItem?.data?.id ?: "")
                .track()
        }
    }

    private fun playedSegmentsString(): String {
        // Comma-joined sequence ids in play order, for example "1, 2, 2" after a replay.
        return speechData.playedList.map { it.sequenceId }.joinToString()
    }

    private fun ttsSegmentsString(): String {
        // Comma-joined ids of all buffered segments, in sorted order after the sort step.
        return speechData.speechList.map { it.sequenceId }.joinToString()
    }

    private fun writeLog(msg: String) {
        // Every service log goes out at error level under one tag.
        Log.e("ChatTtsService") { msg }
    }

}
