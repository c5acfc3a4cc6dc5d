package com.garnolio.kimichat.chat.stream.asr

/**
 * Base recorder is a no-op; sampleRate is only a constructor parameter and is not stored here.
 */
open class IAudioRecorder(
    val recordId: String,
    val onFrameBlock: (AudioSegment) -> Unit,
    val onAmplitudeChange: (Float) -> Unit,
    sampleRate: Int = DEFAULT_SAMPLE_RATE
) {
    companion object {
        const val DEFAULT_SAMPLE_RATE = 16000
    }

    // 开始录音
    open fun recordStart(): Boolean {
        // Returning false means recording did not start unless a subclass overrides this.
        return false
    }

    // 停止录音
    open fun recordStop() {
    }

}
