/*
 * Wraps an ASR engine for one voice-input session. start() launches the engine on the main scope.
 * stop() either rejects a hold shorter than 500 ms or asks the engine to stop and arms a 15 s
 * fallback timer. Engine callbacks pass amplitude and partial text to the listener and store the
 * latest text. The final text, or the stored text if the timer fires first, reaches the listener
 * at most once through onResult, which the finished flag guards; cancel also sets that flag.
 */
package com.garnolio.kimichat.chat.stream.asr

import com.garnolio.kimichat.asr.IAsrEngine
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.coroutine.getMainScope
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.talk_too_short
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatAsrService(
    val listener: Listener
) {

    private var timerFinishJob: Job? = null
    private var startTime = 0L
    private var finished = false
    /**
     * Latest text from the engine, partial or final; the fallback timer reads it.
     */
    private var recognitionResult: String = ""

    private var asrEngine: IAsrEngine = appService.newAsrEngine({
        listener.onAmplitudeChange(it)
    },{ text, isFinish ->
        recognitionResult = text
        if (!isFinish) {
            listener.onTextChange(text)
        } else {
            onResult(text)
        }
    })

    /**
     * Only [onResult] must be given; the start, amplitude and partial-text callbacks do nothing
     * unless overridden.
     */
    interface Listener {
        fun onStart() {}
        fun onResult(result: Result)
        fun onAmplitudeChange(amplitude: Float) {}
        fun onTextChange(text: String) {}
    }

    data class Result(
        val data: String,
        val success: Boolean,
    )

    fun start() {
        startTime = currentTimeMillis()
        getMainScope().launch {
            asrEngine.start()
        }
    }

    fun stop(): Boolean {
        val now = currentTimeMillis()
        // For example, starting at 1000 and stopping at 1400 gives 400 < 500: a toast, a cancel
        // and false, with no timer armed.
        if (now - startTime < 500) {
            showToast(Res.string.talk_too_short)
            cancel("too_short")
            return false
        }
        // If the engine never reports a final result, the last partial text is delivered after 15
        // s; empty text delivers nothing.
        finishAfterTimer(15000)
        asrEngine.stop()
        return true
    }

    fun cancel(reason: String) {
        finished = true
        asrEngine.cancel(reason)
    }

    private fun onResult(text: String) {
        // Whichever of the final callback and the timer comes first wins; later results, and any
        // after cancel, are dropped.
        if (finished) return
        finished = true
        listener.onResult(Result(text, true))
    }

    private fun finishAfterTimer(timeoutMillis: Long) {
        timerFinishJob?.cancel()
        timerFinishJob = getMainScope().launch {
            delay(timeoutMillis)
            recognitionResult.takeIf { it.isNotEmpty() }?.let {
                onResult(it)
            }
        }
    }
}
