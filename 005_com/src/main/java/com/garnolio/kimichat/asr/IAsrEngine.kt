/*
 * Base speech-recognition engine: start, stop, cancel and the error callbacks only send tracking
 * events, while result callbacks pass recognized text to onTextChange. Slice and segment results
 * are stored by sequence number, and the whole set is re-emitted joined as non-final text.
 * onSuccess emits the final text with the flag true. Text is always delivered inside a main-scope
 * coroutine, and every event carries the shared recordId.
 */
package com.garnolio.kimichat.asr

import com.garnolio.kimichat.common.coroutine.getMainScope
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.utils.toSortedMap
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.launch

open class IAsrEngine(
    val onAmplitudeChange: (Float) -> Unit,
    val onTextChange: (String, Boolean) -> Unit,
) {
    // Partial results keyed by sequence number
    private val resultMap = mutableEfficientMap<String, String>()

    companion object {
        // Held in the companion, so one value is shared by every engine instance and read at each
        // tracking call.
        var recordId: String = ""
    }

    open fun start() {
        Tracker("android_tech_asr_start")
            .with("record_id", recordId)
            .track()
    }

    open fun stop() {
        Tracker("android_tech_asr_stop")
            .with("record_id", recordId)
            .track()
    }

    open fun cancel(cancelBy: String) {
        Tracker("android_tech_asr_cancel")
            .with("record_id", recordId)
            .with("cancel_by", cancelBy)
            .track()
    }

    /**
     * A slice with a seq already stored replaces that entry rather than appending.
     */
    fun onSliceSuccess(text: String, seq: Int) {
        onText(text, seq)
    }

    fun onSegmentSuccess(text: String, seq: Int) {
        onText(text, seq)

        Tracker("android_tech_asr_segment_success")
            .with("seq", seq)
            .with("record_id", recordId)
            .with("text_length", text.length)
            .track()
    }

    /**
     * The final text is passed as given and is not built from the stored partial results.
     */
    fun onSuccess(text: String) {
        getMainScope().launch {
            onTextChange(text, true)
        }
        Tracker("android_tech_asr_success")
            .with("record_id", recordId)
            .with("text_length", text.length)
            .track()
    }

    fun onInitError(error: String) {
        Tracker("android_tech_asr_init_error")
            .with("error",error)
            .with("record_id", recordId)
            .track()
    }

    fun onFailure(clientException: String, serverException: String, response: String) {
        Tracker("android_tech_asr_failure")
            .with("client_exception", clientException)
            .with("server_exception", serverException)
            .with("response", response)
            .with("record_id", recordId)
            .track()
    }

    private fun onText(text: String, seq: Int) {
        getMainScope().launch {
            // The map is only written inside this main-scope coroutine. For example, seq 1 "hel",
            // then seq 1 "hello", then seq 2 " world" emits "hel", "hello", then "hello world",
            // assuming toSortedMap orders "1" before "2".
            resultMap[seq.toString()] = text
            onTextChange(resultMap.toSortedMap().values.joinToString(""),false)
        }
    }




}
