/*
 * Base recorder that turns raw audio chunks into numbered segments, each prefixed by an 8-byte
 * header, and reports an amplitude value for every chunk. Subclasses override recordStart and
 * recordStop and pass captured data to dispatchFrame. dispatchFrame first computes the amplitude
 * and calls onAmplitudeChange, then wraps the data and calls onFrameBlock.
 */
package com.garnolio.kimichat.chat.stream.asr

import com.garnolio.kimichat.chat.stream.asr.fft.ByteUtils
import com.garnolio.kimichat.chat.stream.asr.fft.FFT2
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 录音的基础类
 *
 * 需要具体实现类重新实现
 */
open class IAudioRecorder(
    val recordId: String,
    val onFrameBlock: (segment: AudioSegment) -> Unit,
    val onAmplitudeChange: (amplitudeDB: Float) -> Unit,
    val sampleRate: Int = DEFAULT_SAMPLE_RATE
) {

    companion object {
        const val DEFAULT_SAMPLE_RATE = 16_000

        const val KIMI_ASR_HEADER_SIZE = 8
    }

    /**
     * This is private, so only dispatchFrame advances it; segments are numbered 0, 1, 2 in
     * dispatch order.
     */
    private var audioFrameIndex = 0

    /**
     * 返回是否开启成功
     */
    open fun recordStart(): Boolean = true

    open fun recordStop() {

    }

    /**
     * 通知 Recorder 在收到 [dispatchFrame] 后主动结束
     */
    open fun stopAfterNextSegment() {
        stoppedAfterNextSegment = true
    }

    // 是否在下一段数据后停止
    protected var stoppedAfterNextSegment: Boolean = false
        /**
         * Only stopAfterNextSegment can set this, and only to true; the base class never reads it
         * and leaves that to subclasses.
         */
        private set

    protected fun calculateAmplitude(recordData: ByteArray): Float {
        val samples = ByteUtils.toShorts(recordData)
        val actualArray = ByteUtils.toHardDouble(samples)
        val absFft = FFT2.fft(actualArray, 0)
        return ByteUtils.toSoftBytes(absFft).sum() / 256f
    }

    /**
     * With finished true the bytes are 0,0,0,0,0,0,0,1; otherwise all eight are zero.
     */
    protected fun generateKimiAsrHeader(finished: Boolean): ByteArray {
        // kimi asr 头, 共 8 个 bytes, 最后一个 short 表示是否结束
        return ByteBuffer.wrap(ByteArray(8)).order(ByteOrder.BIG_ENDIAN)
            .putShort(0)
            .putShort(0)
            .putShort(0)
            .putShort(if (finished) 1 else 0)
            .array()
    }

    protected fun dispatchFrame(data: ByteArray, finished: Boolean = false) {
        val amplitudeDB = calculateAmplitude(data)
        onAmplitudeChange(amplitudeDB)

        // A 640-byte chunk becomes 648 bytes, with the header first and the data after it; the
        // buffer's byte order does not affect copying whole byte arrays.
        val bytes = ByteBuffer.wrap(ByteArray(data.size + KIMI_ASR_HEADER_SIZE))
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(generateKimiAsrHeader(finished))
            .put(data)
            .array()
        onFrameBlock(AudioSegment(bytes, audioFrameIndex++))

    }

}
