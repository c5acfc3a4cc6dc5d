/*
 * Keeps at most one speech playback record and one recognition record, and reports their
 * milestones through ChatTracker. startTts opens a TtsTrackInfo, later playback calls update or
 * report it, and endTts reports the result and drops it. startAsr opens an AsrTrackInfo, which the
 * record, cancel and recognition calls stamp with times. Every method except the two start calls
 * does nothing while its record is null.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService

/** 语音识别、语音播放相关埋点 */
object TtsAsrTracker {
    private var ttsTrackInfo: TtsTrackInfo? = null
    private var asrTrackInfo: AsrTrackInfo? = null

    fun startTts(chatId: String, messageItem: MessageItem, firstPlay: Boolean = false) {
        // 先结束上一次的朗读
        if (ttsTrackInfo != null) {
            endTts(chatId)
        }
        // startSpeakTime is set here, and startPlayTime is set on the first Playing status, so
        // both end up on the record passed to talkTtsLatency.
        ttsTrackInfo = TtsTrackInfo(
            messageItem,
            chatId,
            startSpeakTime = System.currentTimeMillis(),
            firstPlay = firstPlay
        )

        ChatTracker.messageSpeak(messageItem, ttsTrackInfo!!)
    }

    fun ttsStatusChange(
        playStatus: ChatTtsService.PlayStatus,
        streamStatus: ChatTtsService.StreamStatus
    ) {
        val trackInfo = ttsTrackInfo ?: return
        // 第一次播放则上报首次播放延迟
        if (trackInfo.firstPlay && (playStatus == ChatTtsService.PlayStatus.Playing)) {
            // firstPlay is cleared first, so later Playing statuses, such as after a pause, report
            // no further latency; streamStatus is not consulted.
            trackInfo.firstPlay = false
            trackInfo.startPlayTime = System.currentTimeMillis()
            ChatTracker.talkTtsLatency(trackInfo)
        }
    }

    fun ttsPositionChange(position: Long) {
        val trackInfo = ttsTrackInfo ?: return
        // Each position update overwrites the last, so the value reported at endTts is the most
        // recent position.
        trackInfo.speakDuration = position
    }

    fun changeSpeakSpeed(speed: Float) {
        val trackInfo = ttsTrackInfo ?: return
        ChatTracker.speakSpeedClick(trackInfo, speed)
    }

    /** 结束朗读 */
    fun endTts(stopReason: String) {
        val trackInfo = ttsTrackInfo ?: return
        // With no message item, nothing is reported and the record stays in place.
        if (trackInfo.messageItem == null) {
            return
        }
        trackInfo.speakStopReason = stopReason
        // A window that is still open is reported closed with the same reason before the result is
        // sent.
        if (trackInfo.playbackWindowVisible) {
            playbackWindowVisibleChange(false, stopReason)
        }
        ChatTracker.messageSpeakResult(trackInfo.messageItem, trackInfo)

        // Clearing the record makes every playback method a no-op until the next startTts.
        ttsTrackInfo = null
    }

    fun playbackWindowPause(pause: Boolean) {
        val trackInfo = ttsTrackInfo ?: return
        ChatTracker.clickPlaybackPause(trackInfo, pause)
    }

    fun playbackWindowVisibleChange(visible: Boolean, action: String = "") {
        val trackInfo = ttsTrackInfo ?: return
        // Hiding a visible window reports it as closed and clears the flag; showing one marks it
        // visible and reports it as appearing.
        if (!visible && trackInfo.playbackWindowVisible) {
            trackInfo.disappearWindowAction = action
            ChatTracker.disappearVoicePlaybackClose(trackInfo)
            trackInfo.playbackWindowVisible = false
        }else if (visible) {
            trackInfo.playbackWindowVisible = true
            ChatTracker.appearVoicePlaybackWindow(trackInfo)
        }
    }

    fun playbackWindowDragged() {
        val trackInfo = ttsTrackInfo ?: return
        trackInfo.windowDragged = true
    }

    fun startAsr(voiceRecordId: String) {
        asrTrackInfo = AsrTrackInfo(voiceRecordId)
        // The recording start is stamped at creation, so startRecord need not be called separately
        // after startAsr.
        startRecord()
    }

    fun startRecord() {
        val trackInfo = asrTrackInfo ?: return
        asrTrackInfo?.startRecord = System.currentTimeMillis()
        ChatTracker.talkBeginRecord(trackInfo)
    }

    fun finishRecord() {
        val trackInfo = asrTrackInfo ?: return
        trackInfo.endRecord = System.currentTimeMillis()
        ChatTracker.talkFinishRecord(trackInfo)
    }

    fun cancelRecord() {
        val trackInfo = asrTrackInfo ?: return
        // 录音结束后的取消不再上报
        if (trackInfo.endRecord > 0) {
            return
        }
        // This flag makes endRecognize return without reporting for this recording.
        trackInfo.cancelled = true // mark the asr recorded is cancelled
        ChatTracker.talkCancelRecord(trackInfo)
    }

    fun firstSendAsr() {
        val trackInfo = asrTrackInfo ?: return
        // Stamping startResponse here is what makes the record's latency non-zero.
        trackInfo.startResponse = System.currentTimeMillis()
        ChatTracker.talkSendAsr(trackInfo.voiceRecordId)
    }

    fun endRecognize(result: String) {
        val trackInfo = asrTrackInfo ?: return
        // ignore if cancel
        if (trackInfo.cancelled) {
            return
        }
        trackInfo.finishRecognize = System.currentTimeMillis()
        trackInfo.recognizeResult = result
        // Recognition latency is measured from the end of recording; for example, endRecord 5000
        // and finishRecognize 5600 give 600.
        ChatTracker.talkAsrLatency(
            trackInfo.voiceRecordId,
            ChatContext.Current.chatSessionId,
            trackInfo.finishRecognize - trackInfo.endRecord
        )
        // Only whether the result is non-empty is reported, not its text.
        ChatTracker.talkFinishAsr(trackInfo.voiceRecordId, trackInfo.recognizeResult.isNotEmpty())
    }

}
