package com.garnolio.kimichat.common.asr

import com.garnolio.kimichat.asr.ChatAsrService
import com.garnolio.kimichat.asr.IAsrEngine

/**
 * The desktop speech engine. Microphone capture and recognition run in [ChatAsrService] (the Java
 * Sound recorder feeding the Kimi ASR stream); this engine starts, stops and cancels one such
 * session and turns its callbacks into the engine's amplitude and text callbacks. Partial text
 * arrives with `false`; the final text (also the text recognised so far when the stream fails)
 * arrives once with `true`.
 */
class DesktopAsrEngine(
    onAmplitudeChange: (Float) -> Unit,
    onTextChange: (String, Boolean) -> Unit,
) : IAsrEngine(onAmplitudeChange, onTextChange) {

    /**
     * This is null until the first start and again after cancel. Stop keeps it, so a later cancel
     * still reaches the session.
     */
    private var service: ChatAsrService? = null

    override fun start() {
        super.start()
        // A new start replaces any session still open.
        service?.cancel("restart")
        service = ChatAsrService(
            resultBlock = { _, result, withError ->
                if (withError) {
                    // A failed stream reports the failure first and then hands over the text
                    // recognised so far as the final text.
                    onFailure("", "asr_stream_error", result)
                    onTextChange(result, true)
                } else {
                    onSuccess(result)
                }
            },
            onVolume = onAmplitudeChange,
            onTextChange = { text -> onTextChange(text, false) },
        ).also { it.start() }
    }

    override fun stop() {
        super.stop()
        service?.stop()
    }

    override fun cancel(cancelBy: String) {
        super.cancel(cancelBy)
        service?.cancel(cancelBy)
        service = null
    }
}
