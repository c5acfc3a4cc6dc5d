package com.garnolio.kimichat.chat.stream.asr

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

/**
 * Base recorder is a no-op; subclasses open the device and feed each captured chunk to
 * [dispatchFrame], which reports the level and wraps the chunk into an [AudioSegment].
 */
open class IAudioRecorder(
    val recordId: String,
    val onFrameBlock: (AudioSegment) -> Unit,
    val onAmplitudeChange: (Float) -> Unit,
    val sampleRate: Int = DEFAULT_SAMPLE_RATE
) {
    companion object {
        const val DEFAULT_SAMPLE_RATE = 16000

        // Every segment sent to the Kimi ASR stream starts with this many header bytes.
        const val KIMI_ASR_HEADER_SIZE = 8
    }

    private var audioFrameIndex = 0

    /**
     * Set by [stopAfterNextSegment]; subclasses read it, pass it to [dispatchFrame] with their next
     * chunk and then stop.
     */
    protected var stoppedAfterNextSegment: Boolean = false
        private set

    // 开始录音
    open fun recordStart(): Boolean {
        // Returning false means recording did not start unless a subclass overrides this.
        return false
    }

    // 停止录音
    open fun recordStop() {
    }

    /**
     * 通知录音器在下一个片段之后结束：only sets the flag, the subclass stops after its next frame.
     */
    open fun stopAfterNextSegment() {
        stoppedAfterNextSegment = true
    }

    /**
     * Level of a chunk of 16-bit little-endian PCM: the root mean square of the samples scaled to
     * 0..1 (0 for silence).
     */
    protected fun calculateAmplitude(data: ByteArray): Float {
        val count = data.size / 2
        if (count == 0) return 0f
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        var sum = 0.0
        repeat(count) {
            val sample = buffer.getShort().toDouble() / Short.MAX_VALUE
            sum += sample * sample
        }
        return sqrt(sum / count).toFloat()
    }

    /**
     * Kimi ASR header: 8 bytes, big-endian shorts; only the last short carries meaning (1 when
     * this is the final segment, else 0).
     */
    protected fun generateKimiAsrHeader(finished: Boolean): ByteArray {
        return ByteBuffer.allocate(KIMI_ASR_HEADER_SIZE).order(ByteOrder.BIG_ENDIAN)
            .putShort(0)
            .putShort(0)
            .putShort(0)
            .putShort(if (finished) 1 else 0)
            .array()
    }

    /**
     * Reports the chunk's level, then hands it on with the header as the next indexed segment.
     */
    protected fun dispatchFrame(data: ByteArray, finished: Boolean = false) {
        onAmplitudeChange(calculateAmplitude(data))
        val bytes = ByteBuffer.allocate(data.size + KIMI_ASR_HEADER_SIZE)
            .put(generateKimiAsrHeader(finished))
            .put(data)
            .array()
        onFrameBlock(AudioSegment(bytes, audioFrameIndex++))
    }

}
