/*
 * Captures microphone audio through Java Sound as 16-bit mono PCM and hands it to the base
 * recorder in chunks of up to 3200 bytes. recordStart opens and starts a TargetDataLine, then
 * launches a loop on the IO dispatcher that reads the line and passes each chunk to dispatchFrame
 * together with stoppedAfterNextSegment. recordStop clears isRecording, stops and closes the line,
 * and cancels the job. The isRecording flag is shared between the caller and the reading loop, and
 * the loop calls recordStop itself once stoppedAfterNextSegment is set.
 */
package com.garnolio.kimichat.common.asr

import com.garnolio.kimichat.chat.stream.asr.AudioSegment
import com.garnolio.kimichat.chat.stream.asr.IAudioRecorder
import com.garnolio.kimichat.common.coroutine.getMainScope
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.TargetDataLine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class JavaAudioRecorder(
    name: String,
    onSegment: (AudioSegment) -> Unit,
    onVolume: (Float) -> Unit,
    sampleRate: Int = 16000,
    // Capture always runs in real time; the flag is accepted for callers that pass it.
    @Suppress("UNUSED_PARAMETER") realtime: Boolean = true
) : IAudioRecorder(name, onSegment, onVolume, sampleRate) {

    private var isRecording = false
    private var line: TargetDataLine? = null
    private var recordJob: Job? = null

    override fun recordStart(): Boolean {
        // A second start while already recording is refused, so only one line is opened at a time.
        if (isRecording) return false
        val sampleRateValue = sampleRate
        // 16-bit mono, signed, little-endian PCM
        val format = AudioFormat(sampleRateValue.toFloat(), 16, 1, true, false)
        val info = DataLine.Info(TargetDataLine::class.java, format)
        if (!AudioSystem.isLineSupported(info)) {
            return false
        }
        runCatching {
            line = AudioSystem.getLine(info) as TargetDataLine
            line?.apply {
                // A 3200-byte buffer holds 100 ms of audio at 16000 Hz, because 16000 samples
                // times 2 bytes gives 32000 bytes per second.
                open(format, 3200)
                start()
            }
        }.onFailure {
            it.printStackTrace()
            // Because the lambda is inline, this returns false from recordStart and leaves
            // isRecording false.
            return false
        }
        isRecording = true
        recordJob = getMainScope().launch(Dispatchers.IO) {
            val buffer = ByteArray(3200)
            while (isRecording) {
                runCatching {
                    val bytesRead = line?.read(buffer, 0, buffer.size) ?: 0
                    if (bytesRead > 0) {
                        // The buffer is reused on every pass, so copyOf gives each chunk its own
                        // array that holds only the bytes actually read.
                        dispatchFrame(buffer.copyOf(bytesRead), stoppedAfterNextSegment)
                    }
                }.onFailure {
                    it.printStackTrace()
                }

                if (stoppedAfterNextSegment) {
                    recordStop()
                    break
                }
            }
        }
        return true
    }

    override fun recordStop() {
        isRecording = false
        line?.let { audioLine ->
            runCatching {
                audioLine.stop()
                audioLine.close()
            }.onFailure {
                it.printStackTrace()
            }
        }
        recordJob?.cancel()
    }

}
