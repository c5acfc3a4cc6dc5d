/*
 * Records microphone audio, streams it to a KimiChatAsrStreamService and delivers one final
 * transcript through resultBlock. start() starts the recorder and then builds the stream service.
 * Its status callback flushes buffered audio once the stream is Ready and reports the result on
 * End or Error. stop() arms a timeout and lets the recorder finish its next segment. cancel()
 * marks the service finished, stops recording and resets the stream. Recorder frames reach
 * sendAudioData, which queues them under a mutex until the stream leaves Init.
 */
package com.garnolio.kimichat.asr

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.stream.asr.AudioSegment
import com.garnolio.kimichat.chat.stream.asr.IAsrService
import com.garnolio.kimichat.chat.stream.asr.IAudioRecorder
import com.garnolio.kimichat.chat.stream.asr.record.ChatAsrTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.createAudioRecorder
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.talk_too_short
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.ByteString.Companion.toByteString

/**
 * The three constructor callbacks are the only outputs: the final transcript, volume levels and
 * live partial text.
 */
class ChatAsrService constructor(
    resultBlock: (recognitionId: String, result: String, withError: Boolean) -> Unit,
    onVolume: (volume: Float) -> Unit,
    val onTextChange: (String) -> Unit = {},
) : IAsrService(
    // The base callback carries no recognition id; this class delivers results through its own
    // resultBlock below, the base one only forwards to it.
    result = { result, withError -> resultBlock("", result, withError) },
    amplitudeChange = onVolume,
) {

    // Serializes the IO coroutines launched per frame, so queue order, the sent flags and the
    // status check stay consistent between frames.
    private val mutex: Mutex = Mutex()

    // Nullable so that onResult can clear it after the first delivery, which turns every later
    // onResult call into a no-op.
    private var resultBlock: ((String, String, Boolean) -> Unit)? = resultBlock

    private val voiceDataQueue: MutableList<AudioSegment> = mutableListOf()
    private var asrStatus = KimiChatAsrStreamService.AsrStatus.Init
    // Each recorded frame goes to sendAudioData. Any amplitude above zero sets hasVoiceData, which
    // the desktop check in start reads after 3 s.
    private val audioRecorder: IAudioRecorder =
        createAudioRecorder(recordId, onFrameBlock = ::sendAudioData, onAmplitudeChange = {
            onVolume(it)
            if (it > 0f) {
                hasVoiceData = true
            }
        })

    private fun sendAudioData(
        audioData: AudioSegment? = null,
    ) {
        // After cancel, incoming frames are dropped.
        if (finished) {
            return
        }
        // Frames that arrive before start has created the stream service are dropped, not queued.
        val service = this@ChatAsrService.kimiChatAsrStreamService ?: return
        kimiScope.launch(Dispatchers.IO) {
            mutex.withLock {
                // Segments are buffered until the stream is ready, then the backlog is flushed first
                when {
                    // While the stream is still in Init, segments are only buffered.
                    asrStatus == KimiChatAsrStreamService.AsrStatus.Init -> {
                        audioData?.let(voiceDataQueue::add)
                    }

                    // With a backlog, the new segment is appended and every unsent item is sent in
                    // queue order. Example: queue [0 sent, 1 unsent] plus new segment 2 sends 1
                    // then 2. The sent flag keeps later passes from resending.
                    voiceDataQueue.isNotEmpty() -> {
                        audioData?.let(voiceDataQueue::add)
                        voiceDataQueue.forEach { item ->
                            if (!item.sent) {
                                item.data.let { data ->
                                    item.sent = true
                                    service.sendAudioData(data.toByteString(0, data.size))
                                    writeLog("sendAudioData, index = ${item.index}, size = ${data.size}")
                                }
                            }
                        }
                    }

                    else -> {
                        // No backlog means the stream was ready from the first frame, so the
                        // segment is sent directly. A null call here does nothing.
                        audioData?.let { item ->
                            item.data.let { data ->
                                writeLog("sendAudioData, index = ${item.index}, size = ${data.size}")
                                service.sendAudioData(data.toByteString(0, item.data.size))
                                item.sent = true
                            }
                        }
                    }
                }
            }
        }
    }

    internal var kimiChatAsrStreamService: KimiChatAsrStreamService? = null
    private val mainScope = MainScope()
    override fun start() {
        ChatAsrTracker.asrStart(recordId)
        this@ChatAsrService.startTime = currentTimeMillis()
        writeLog("startRecord")
        // If the recorder cannot start, an empty error result is reported and no stream service is
        // created.
        val recordSuccess = audioRecorder.recordStart()
        if (!recordSuccess) {
            onResult("", true)
            return
        }
        kimiScope.launch {
            // cancel may run before this coroutine does. In that case no stream is opened.
            if (finished) {
                writeLog("start : record is canceled")
                return@launch
            }
            TtsAsrTracker.startAsr(recordId, "talkbutton")
            platformPlayVibrate(true)
            this@ChatAsrService.kimiChatAsrStreamService = KimiChatAsrStreamService(
                statusChangeBlock = onStatusChange@{ asrStatus, asrText ->
                    ChatAsrTracker.asrStateChange(recordId, asrStatus.name, finished, asrText.length)
                    // After finishing, status changes are only tracked. They no longer change
                    // asrStatus or deliver results.
                    if (finished) {
                        return@onStatusChange
                    }
                    this@ChatAsrService.asrStatus = asrStatus
                    when (asrStatus) {
                        KimiChatAsrStreamService.AsrStatus.Init -> {}
                        KimiChatAsrStreamService.AsrStatus.Ready -> {
                            // The call passes no segment, so it only flushes whatever was buffered
                            // during Init.
                            this@ChatAsrService.sendAudioData()
                            ChatTracker.startAsrRequest(recordId)
                        }

                        KimiChatAsrStreamService.AsrStatus.Streaming -> {}
                        KimiChatAsrStreamService.AsrStatus.End -> {
                            onResult(asrText, false)
                            ChatTracker.finishAsrRequest(recordId, asrText.isNotEmpty())
                        }

                        // The text so far is delivered as an error, and then the session is
                        // cancelled.
                        KimiChatAsrStreamService.AsrStatus.Error -> {
                            onResult(asrText, true)
                            this@ChatAsrService.cancel("stream_error")
                            ChatTracker.finishAsrRequest(recordId, false)
                        }
                    }
                },
                onStreamEvent = { type, result ->
                    if (result.isNotEmpty()) {
                        // Any non-empty event payload replaces recognitionId, which onResult
                        // passes as the first argument to resultBlock.
                        recognitionId = result
                    }
                    if (needAutoCancel) {
                        // needAutoCancel is only true after stop. Each recognition event then
                        // re-arms the 5 s timer, so the result is finalized 5 s after the last
                        // such event.
                        when (type) {
                            StreamEventType.Auth,
                            StreamEventType.RecognitionStart,
                            StreamEventType.SentenceBegin,
                            StreamEventType.SentenceChange,
                            StreamEventType.SentenceEnd -> {
                                finishAfterTimer(5000L)
                            }

                            else -> {}
                        }
                    }
                    if (resultBlock != null) {
                        // Partial text is published only while the final result has not yet been
                        // delivered.
                        onTextChange((kimiChatAsrStreamService?.getAsrText() ?: "").trim())
                    }
                },
                recordId = recordId,
            )
            delay(3000)
            // Three seconds after start, a desktop session with no amplitude above zero yet is
            // reported as an empty, non-error result.
            if (isDesktop() && !this@ChatAsrService.finished && !hasVoiceData) {
                // 如果桌面端没有声音，提示用户检查麦克风
                onResult("", false) // 当做empty
                showToast("检测不到声音，请检查麦克风是否正常")
            }
        }
    }

    private var recognitionId = ""

    private var needAutoCancel = false

    override fun stop(): Boolean {
        ChatAsrTracker.asrStop(recordId)
        // Presses under 500 ms are cancelled without delivering any result, and the method returns
        // false.
        if (currentTimeMillis() - this@ChatAsrService.startTime < 500) {
            writeLog("record time too short")
            showToast(Res.string.talk_too_short)
            this.cancel("too_short")
            return false
        }
        // This is a fallback. If no recognition event re-arms the timer, the current text is
        // delivered 15 s after stop.
        finishAfterTimer(15000L)
        TtsAsrTracker.finishRecord()
        writeLog("stopRecord")
        this@ChatAsrService.needAutoCancel = true
        this.audioRecorder.stopAfterNextSegment()
        return true
    }

    // Cancelling the previous job keeps at most one timer pending. Example: stop at t=0 arms t=15
    // s, and a SentenceEnd at t=1 s replaces it with t=6 s.
    private fun finishAfterTimer(delayMillis: Long) {
        timerFinishJob?.cancel()
        timerFinishJob = mainScope.launch {
            delay(delayMillis)
            // When it fires, the timer delivers whatever text the stream holds, or an empty string
            // if there is no stream, and then cancels the session.
            val result = kimiChatAsrStreamService?.getAsrText() ?: ""
            onResult(result, false)
            this@ChatAsrService.cancel("5s_after_stop")
        }
    }

    private var hasVoiceData: Boolean = false

    private var finished = false
    private var startTime = 0L
    private var timerFinishJob: Job? = null
    // The finished flag makes this idempotent, so repeated causes are tracked only once.
    override fun cancel(cause: String) {
        if (finished) {
            return
        }
        ChatAsrTracker.asrCancel(recordId, cause)
        this@ChatAsrService.finished = true
        TtsAsrTracker.cancelRecord()
        this.audioRecorder.recordStop()
        // The stream reset is posted to the main scope rather than run inline.
        mainScope.launch {
            this@ChatAsrService.kimiChatAsrStreamService?.reset()
        }
    }

    // Logs and tracks the result, passes it on with the latest recognitionId, then clears the
    // callback so each session delivers at most one result.
    private fun onResult(result: String, withError: Boolean = false) {
        resultBlock?.let { resultCallback ->
            writeLog("on result : $result, withError = $withError")
            ChatAsrTracker.asrResult(recordId, result.length)
            TtsAsrTracker.endRecognize(result)
            resultCallback(recognitionId, result, withError)
            resultBlock = null
        }
    }

    private fun writeLog(msg: String) {
        // Every log line is written at error level under a fixed tag.
        Log.e("KimiChatAsrService") { msg }
    }
}
