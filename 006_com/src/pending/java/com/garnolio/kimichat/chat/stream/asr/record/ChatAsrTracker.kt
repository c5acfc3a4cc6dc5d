/*
 * Sends analytics events for the speech recognition flow, with one method per event. Each method
 * creates a Tracker with a fixed event name, attaches the record id and any event-specific fields
 * through chained with calls, and finishes with track. The object holds no state, so its methods
 * can be called in any order.
 */
package com.garnolio.kimichat.chat.stream.asr.record

import com.garnolio.kimichat.track.Tracker

/**
 * 关于 asr 的一些埋点
 */
object ChatAsrTracker {

    /**
     * Each constant holds the same string that the matching method below passes to Tracker; the
     * methods use the literals directly.
     */
    object EventName {
        const val ASR_STATE_CHANGE = "android_tech_asr_state_change"
        const val ASR_RECOGNITION_START = "android_tech_asr_recognition_start"
        const val ASR_RECOGNITION_COMPLETE = "android_tech_asr_recognition_complete"
        const val ASR_SENTENCE_CHANGE = "android_tech_asr_sentence_change"
        const val ASR_SENTENCE_END = "android_tech_asr_sentence_end"
        const val ASR_RECOGNITION_ERROR = "android_tech_asr_recognition_error"
        const val ASR_WEBSOCKET_STATUS_CHANGE = "android_tech_asr_websocket_status_change"
        const val ASR_WEBSOCKET_ERROR = "android_tech_asr_websocket_error"
        const val ASR_START = "android_tech_asr_start"
        const val ASR_STOP = "android_tech_asr_stop"
        const val ASR_CANCEL = "android_tech_asr_cancel"
        const val ASR_RESULT = "android_tech_asr_result"
        const val ASR_RECORDER_EXCEPTION = "android_tech_asr_recorder_exception"
    }

    /**
     * 状态改变事件
     *
     * @param state 当前识别状态
     * @param finished asr 是否已完成
     * @param length 语音长度
     */
    fun asrStateChange(recordId: String, state: String, finished: Boolean, length: Int) {
        // The fields are sent as asr_state, record_id, asr_finished and asr_length; length goes
        // through as given, with no unit conversion here.
        Tracker("android_tech_asr_state_change")
            .with("asr_state", state)
            .with("record_id", recordId)
            .with("asr_finished", finished)
            .with("asr_length", length)
            .track()
    }

    /**
     * ASR 识别开始事件
     */
    fun asrRecognitionStart(recordId: String) {
        Tracker("android_tech_asr_recognition_start")
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR 识别完成事件
     */
    fun asrRecognitionComplete(recordId: String) {
        Tracker("android_tech_asr_recognition_complete")
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR 句子改变事件
     *
     * @param textIndex 当前句子的 index
     * @param textLength 当前句子的长度
     */
    fun asrSentenceChange(textIndex: Int, textLength: Int, recordId: String) {
        // textIndex and textLength are sent under text_index and text_length, alongside record_id.
        Tracker("android_tech_asr_sentence_change")
            .with("text_index", textIndex)
            .with("text_length", textLength)
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR 句子结束事件
     *
     * @param textIndex 当前句子的 index
     * @param textLength 当前句子的长度
     */
    fun asrSentenceEnd(textIndex: Int, textLength: Int, recordId: String) {
        // This sends the same three fields as asrSentenceChange, so only the event name differs.
        Tracker("android_tech_asr_sentence_end")
            .with("text_index", textIndex)
            .with("text_length", textLength)
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR 识别错误事件
     *
     * @param error 错误信息
     */
    fun asrRecognitionError(recordId: String, error: String) {
        // The error string is sent as given under the key error.
        Tracker("android_tech_asr_recognition_error")
            .with("error", error)
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR WebSocket 状态改变事件
     *
     * @param websocketState 当前 WebSocket 的状态
     */
    fun asrWebsocketStatusChange(recordId: String, websocketState: String) {
        // websocketState is sent as free text under websocket_state; no set of allowed values is
        // checked here.
        Tracker("android_tech_asr_websocket_status_change")
            .with("websocket_state", websocketState)
            .with("record_id", recordId)
            .track()
    }

    fun asrWebsocketError(recordId: String, error: String) {
        // Uses the same key layout as asrRecognitionError, error plus record_id, but under the
        // websocket error event.
        Tracker("android_tech_asr_websocket_error")
            .with("error", error)
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR 开始事件
     */
    fun asrStart(recordId: String) {
        // asrStart and asrStop carry only record_id.
        Tracker("android_tech_asr_start")
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR 停止事件
     */
    fun asrStop(recordId: String) {
        Tracker("android_tech_asr_stop")
            .with("record_id", recordId)
            .track()
    }

    /**
     * ASR 取消事件
     *
     * @param cancelBy 触发来源
     */
    fun asrCancel(recordId: String, cancelBy: String) {
        // cancelBy is sent under the key cancel_by, next to record_id.
        Tracker("android_tech_asr_cancel")
            .with("record_id", recordId)
            .with("cancel_by", cancelBy)
            .track()
    }

    /**
     * ASR 结果事件
     *
     * @param resultLength 识别结果长度
     */
    fun asrResult(recordId: String, resultLength: Int) {
        // Only the length of the result is sent, under result_length, not the recognized text
        // itself.
        Tracker("android_tech_asr_result")
            .with("record_id", recordId)
            .with("result_length", resultLength)
            .track()
    }

    /**
     * ASR 录音器异常事件
     *
     * @param exception 异常信息
     * @param exceptionWhen 异常发生时机
     */
    fun asrRecorderException(recordId: String, exception: String, exceptionWhen: String) {
        // Both exception and exceptionWhen are plain strings, sent under exception and
        // exception_when.
        Tracker("android_tech_asr_recorder_exception")
            .with("record_id", recordId)
            .with("exception", exception)
            .with("exception_when", exceptionWhen)
            .track()
    }

}
