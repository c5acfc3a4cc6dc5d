/*
 * Sends speech-recognition analytics events, one per method, and tags each with the record id.
 * Each method builds a Tracker with a fixed event name, adds its arguments as named fields and
 * sends it with track. No state is kept between calls, so each event stands alone and nothing here
 * enforces an order between events.
 */
package com.garnolio.kimichat.chat.stream.asr.record

import com.garnolio.kimichat.track.Tracker

object ChatAsrTracker {
    /**
     * Sends the state together with the finished flag, and sends asrLength under the asr_length
     * key.
     */
    fun asrStateChange(recordId: String, state: String, asrFinished: Boolean, asrLength: Int) {
        Tracker("android_tech_asr_state_change")
            .with("asr_state", state)
            .with("record_id", recordId)
            .with("asr_finished", asrFinished)
            .with("asr_length", asrLength)
            .track()
    }

    fun asrRecognitionStart(recordId: String) {
        Tracker("android_tech_asr_recognition_start")
            .with("record_id", recordId)
            .track()
    }

    fun asrRecognitionComplete(recordId: String) {
        Tracker("android_tech_asr_recognition_complete")
            .with("record_id", recordId)
            .track()
    }

    /**
     * The change and end events carry the same three fields and differ only in event name.
     */
    fun asrSentenceChange(textIndex: Int, textLength: Int, recordId: String) {
        Tracker("android_tech_asr_sentence_change")
            .with("text_index", textIndex)
            .with("text_length", textLength)
            .with("record_id", recordId)
            .track()
    }

    fun asrSentenceEnd(textIndex: Int, textLength: Int, recordId: String) {
        Tracker("android_tech_asr_sentence_end")
            .with("text_index", textIndex)
            .with("text_length", textLength)
            .with("record_id", recordId)
            .track()
    }

    /**
     * The error text goes as given under the error key, separate from the websocket error event
     * below.
     */
    fun asrRecognitionError(recordId: String, error: String) {
        Tracker("android_tech_asr_recognition_error")
            .with("error", error)
            .with("record_id", recordId)
            .track()
    }

    /**
     * Websocket events are kept separate from recognition events, and the state goes under
     * websocket_state rather than asr_state.
     */
    fun asrWebsocketStatusChange(recordId: String, state: String) {
        Tracker("android_tech_asr_websocket_status_change")
            .with("websocket_state", state)
            .with("record_id", recordId)
            .track()
    }

    fun asrWebsocketError(recordId: String, error: String) {
        Tracker("android_tech_asr_websocket_error")
            .with("error", error)
            .with("record_id", recordId)
            .track()
    }


    fun asrStart(recordId: String) {
        Tracker("android_tech_asr_start")
            .with("record_id", recordId)
            .track()
    }

    fun asrStop(recordId: String) {
        Tracker("android_tech_asr_stop")
            .with("record_id", recordId)
            .track()
    }

    /**
     * cancelBy is recorded under cancel_by next to the record id.
     */
    fun asrCancel(recordId: String, cancelBy: String) {
        Tracker("android_tech_asr_cancel")
            .with("record_id", recordId)
            .with("cancel_by", cancelBy)
            .track()
    }

    /**
     * The inputLength parameter is sent under the result_length key, not under a key named after
     * the parameter.
     */
    fun asrResult(recordId: String, inputLength: Int) {
        Tracker("android_tech_asr_result")
            .with("record_id", recordId)
            .with("result_length", inputLength)
            .track()
    }

    /**
     * exceptionWhen goes under exception_when, and the message goes under exception.
     */
    fun asrRecorderException(recordId: String, exceptionMessage: String, exceptionWhen: String) {
        Tracker("android_tech_asr_recorder_exception")
            .with("record_id", recordId)
            .with("exception", exceptionMessage)
            .with("exception_when", exceptionWhen)
            .track()
    }
}
