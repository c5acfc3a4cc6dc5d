/*
 * Captures microphone audio through Java Sound as 16-bit signed little-endian mono PCM at the
 * given sample rate, and passes it to the inherited dispatchFrame in chunks of up to 3200 bytes.
 * recordStart opens and starts a TargetDataLine, then launches a read loop on an IO coroutine that
 * runs while isRecording is true. recordStop clears that flag, stops and closes the line, and
 * cancels the job. The inherited stoppedAfterNextSegment flag makes the loop call recordStop
 * itself.
 */
package com.garnolio.kimichat.asr

import com.garnolio.kimichat.chat.stream.asr.AudioSegment
import com.garnolio.kimichat.chat.stream.asr.IAudioRecorder
import com.garnolio.kimichat.common.executor.kimiScope
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.TargetDataLine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class JavaAudioRecorder(
        language: String,
        onSegment: (AudioSegment) -> Unit,
        onVolume: (Float) -> Unit,
        sampleRate: Int = 16000
) : IAudioRecorder(language, onSegment, onVolume, sampleRate) {

    private var isRecording = false
    private var line: TargetDataLine? = null
    private var recordJob: Job? = null

    override fun recordStart(): Boolean {
        // A second start while recording returns false and leaves the current line and job
        // untouched.
        return if (isRecording)
            false
        else {
            // Each frame is 2 bytes, so at 16000 Hz one second is 32000 bytes and a 3200-byte
            // chunk is 100 ms.
            val audioFormat = AudioFormat(sampleRate.toFloat(), 16, 1, true, false)
            val info = DataLine.Info(TargetDataLine::class.java, audioFormat)
            if (!AudioSystem.isLineSupported(info)) false
            else {
                try {
                    line = AudioSystem.getLine(info) as TargetDataLine
                    line?.apply {
                        open(audioFormat, 3200)
                        start()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    return false
                }
                isRecording = true
                val chunkSize = 3200
                recordJob = kimiScope.launch(Dispatchers.IO) {
                    val buffer = ByteArray(chunkSize)
                    while (isRecording) {
                        try {
                            // A null line gives 0 here, so the chunk is skipped rather than
                            // dispatched.
                            val read = line?.read(buffer, 0, buffer.size) ?: 0
                            if (read > 0) {
                                // Only the bytes actually read are copied, so the next read can
                                // reuse the buffer.
                                val data = buffer.copyOf(read)
                                dispatchFrame(data, stoppedAfterNextSegment)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                        // The flag is checked after the chunk has been dispatched, so the last
                        // chunk still goes out before the loop stops.
                        if (stoppedAfterNextSegment) {
                            // 检测中，录音被停止
                            recordStop()
                            break
                        }
                    }
                }

                true
            }
        }
    }

    override fun recordStop() {
        isRecording = false
        line?.apply {
            try {
                stop()
                close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        recordJob?.cancel()
    }

}
