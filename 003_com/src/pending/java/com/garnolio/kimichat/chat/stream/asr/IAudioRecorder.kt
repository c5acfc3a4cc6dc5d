/*
 * Base recorder that turns raw audio byte frames into numbered AudioSegment callbacks. Subclasses
 * override recordStart and recordStop and pass captured bytes to dispatchFrame. Each frame first
 * gets an amplitude from an FFT of its 16-bit samples, which is reported to onAmplitudeChange. The
 * frame is then optionally wrapped by getAudioData and delivered to onFrameBlock with an
 * increasing index.
 */
package com.garnolio.kimichat.chat.stream.asr

import com.garnolio.kimichat.chat.stream.asr.fft.ByteUtils
import com.garnolio.kimichat.chat.stream.asr.fft.FFT2
import com.garnolio.kimichat.common.getAudioData

/**
 * 基础 [IAudioRecorder]，用 [onFrameBlock] 回调向外传递音频片段。
 */
open class IAudioRecorder(
    val recordId: String,
    val onFrameBlock: (segment: AudioSegment) -> Unit,
    val onAmplitudeChange: (data: Float) -> Unit,
    val sampleRate: Int = DEFAULT_SAMPLE_RATE,
    private val needSegmentHeader: Boolean = true,
) {
    /**
     * The index is post-incremented, so the first segment gets 0, the next 1, and so on; it is
     * never reset within an instance.
     */
    private var audioFrameIndex = 0
    protected var stoppedAfterNextSegment: Boolean = false
        private set

    open suspend fun recordStart(): Boolean {
        return true
    }

    open fun recordStop() {
    }

    /**
     * 通知录音器在下一个片段之后音频推送结束。
     * 该方法不具有停止录音/录制的核心功能，而是一个通知 “是否在下一个片段之后结束录音” 功能。
     */
    open fun stopAfterNextSegment() {
        // This only sets the flag; dispatchFrame reads its own parameter instead, so a subclass
        // must pass this value in explicitly.
        stoppedAfterNextSegment = true
    }

    protected fun calculateAmplitude(data: ByteArray): Float {
        val shorts = ByteUtils.toShorts(data)
        val hardDouble = ByteUtils.toHardDouble(shorts)
        val complex = FFT2.fft(hardDouble, 0)
        val softBytes = ByteUtils.toSoftBytes(complex)
        val sum = softBytes.sum().toFloat()
        // The sum is divided by 256; for example, a soft-byte sum of 512 gives an amplitude of
        // 2.0.
        return sum / 256
    }

    protected fun dispatchFrame(data: ByteArray, stoppedAfterNextSegment: Boolean = false) {
        val amplitude = calculateAmplitude(data)
        onAmplitudeChange(amplitude)
        // With a header, the last-segment flag goes into getAudioData; without one, the raw bytes
        // pass through unchanged and the flag is ignored.
        val frameData = if (needSegmentHeader)
            getAudioData(data, stoppedAfterNextSegment)
        else data
        onFrameBlock(
            AudioSegment(
                audioData = frameData,
                segmentIndex = audioFrameIndex++
            )
        )
    }

    companion object {
        const val DEFAULT_SAMPLE_RATE = 16000
    }
}
