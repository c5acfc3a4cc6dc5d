/*
 * Tracks one text-to-speech playback and one voice recording at a time, holding their state in two
 * nullable fields and forwarding events to ChatTracker. startTts opens a playback record, closing
 * any open one through endTts first. Later status, position, speed and window calls update that
 * record or report against it, and endTts reports the result and clears it. Calls made while no
 * record is open return without effect. startAsr opens a recording record and reports its start at
 * once. Later calls stamp times on that record, which stays set until the next startAsr replaces
 * it.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.TtsPlayStatus
import com.garnolio.kimichat.common.currentTimeMillis

object TtsAsrTracker {
    /**
     * A null value means no playback is being tracked, so every TTS method except startTts returns
     * early.
     */
    private var ttsTrackInfo: TtsTrackInfo? = null
    private var asrTrackInfo: AsrTrackInfo? = null

    fun startTts(source: String, item: MessageItem, autoPlay: Boolean = false) {
        // An open playback is ended with the new source as its stop reason, so the old message's
        // result is reported before the new start event.
        if (ttsTrackInfo != null) {
            endTts(source)
        }
        ttsTrackInfo = TtsTrackInfo(item, source, currentTimeMillis(), isAuto = autoPlay)
        ChatTracker.messageSpeak(item, ttsTrackInfo!!)
    }

    /**
     * Latency is reported only on the first switch to Playing. Clearing firstPlay keeps later
     * pause and resume cycles from reporting again.
     */
    fun ttsStatusChange(status: TtsPlayStatus, stream: ChatTtsService.StreamStatus) {
        val trackInfo = ttsTrackInfo ?: return
        val firstPlay = trackInfo.firstPlay
        if (firstPlay && status == TtsPlayStatus.Playing) {
            trackInfo.firstPlay = false
            trackInfo.startPlayTime = currentTimeMillis()
            ChatTracker.talkTtsLatency(trackInfo)
        }
    }

    /**
     * The same first-play latency report for the player service in chat.tts, whose status enums
     * are separate types from the chat.stream.tts ones.
     */
    fun ttsStatusChange(
        status: com.garnolio.kimichat.chat.tts.TtsPlayStatus,
        stream: com.garnolio.kimichat.chat.tts.ChatTtsService.StreamStatus
    ) {
        val trackInfo = ttsTrackInfo ?: return
        if (trackInfo.firstPlay && status == com.garnolio.kimichat.chat.tts.TtsPlayStatus.Playing) {
            trackInfo.firstPlay = false
            trackInfo.startPlayTime = currentTimeMillis()
            ChatTracker.talkTtsLatency(trackInfo)
        }
    }

    /**
     * Each call overwrites speakDuration, so endTts reports the last position received, in
     * whatever unit the caller uses.
     */
    fun ttsPositionChange(position: Int) {
        val trackInfo = ttsTrackInfo ?: return
        trackInfo.speakDuration = position
    }

    fun changeSpeakSpeed(value: Float) {
        val trackInfo = ttsTrackInfo ?: return
        ChatTracker.speakSpeedClick(trackInfo, value)
    }

    fun endTts(reason: String) {
        val trackInfo = ttsTrackInfo ?: return
        val item = trackInfo.messageItem ?: return
        trackInfo.speakStopReason = reason
        // The window is closed first, with the same reason, so its disappear event goes out before
        // the speak-result event.
        if (trackInfo.playbackWindowVisible) {
            playbackWindowVisibleChange(false, reason)
        }
        ChatTracker.messageSpeakResult(item, trackInfo)
        ttsTrackInfo = null
    }

    fun playbackWindowPause(pause: Boolean) {
        val trackInfo = ttsTrackInfo ?: return
        ChatTracker.clickPlaybackPause(trackInfo, pause)
    }

    fun playbackWindowVisibleChange(visible: Boolean, action: String = "") {
        val trackInfo = ttsTrackInfo ?: return
        // A hide reports only if the window is marked visible, so repeated hides send one event. A
        // show reports on every call, even when the window is already visible.
        if (!visible && trackInfo.playbackWindowVisible) {
            trackInfo.disappearWindowAction = action
            ChatTracker.disappearVoicePlaybackClose(trackInfo)
            trackInfo.playbackWindowVisible = false
        } else if (visible) {
            trackInfo.playbackWindowVisible = true
            ChatTracker.appearVoicePlaybackWindow(trackInfo)
        }
    }

    fun playbackWindowDragged() {
        val trackInfo = ttsTrackInfo ?: return
        trackInfo.windowDragged = true
    }

    /**
     * Any previous recording record is replaced without a report.
     */
    fun startAsr(recordId: String, action: String) {
        asrTrackInfo = AsrTrackInfo(recordId, action)
        startRecord()
    }

    fun startRecord() {
        val trackInfo = asrTrackInfo ?: return
        asrTrackInfo?.startRecord = currentTimeMillis()
        ChatTracker.talkBeginRecord(trackInfo)
    }

    fun finishRecord() {
        val trackInfo = asrTrackInfo ?: return
        trackInfo.endRecord = currentTimeMillis()
        ChatTracker.talkFinishRecord(trackInfo)
    }

    fun cancelRecord() {
        val trackInfo = asrTrackInfo ?: return
        // A positive endRecord means finishRecord has already run, so a cancel after that is
        // ignored.
        if (trackInfo.endRecord > 0) {
            return
        }
        trackInfo.cancelled = true
        ChatTracker.talkCancelRecord(trackInfo)
    }

    fun firstSendAsr() {
        val trackInfo = asrTrackInfo ?: return
        trackInfo.startResponse = currentTimeMillis()
        ChatTracker.talkSendAsr(trackInfo.voiceRecordId)
    }

    fun endRecognize(text: String) {
        val trackInfo = asrTrackInfo ?: return
        // Once a record is cancelled, no recognition latency or result is reported for it.
        if (trackInfo.cancelled) {
            return
        }
        trackInfo.finishRecognize = currentTimeMillis()
        trackInfo.recognizeResult = text
        // Latency counts from the end of recording to the end of recognition. For example,
        // recording ends at 10000 ms and text arrives at 10850 ms, so 850 is reported.
        ChatTracker.talkAsrLatency(
            trackInfo.voiceRecordId,
            ChatContext.Current.chat.id,
            trackInfo.finishRecognize - trackInfo.endRecord
        )
        // Success is reported only as whether the recognized text is non-empty.
        ChatTracker.talkFinishAsr(trackInfo.voiceRecordId, trackInfo.recognizeResult.isNotEmpty())
    }

}
