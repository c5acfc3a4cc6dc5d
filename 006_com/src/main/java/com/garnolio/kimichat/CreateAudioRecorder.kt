package com.garnolio.kimichat

import com.garnolio.kimichat.asr.JavaAudioRecorder
import com.garnolio.kimichat.chat.stream.asr.AudioSegment
import com.garnolio.kimichat.chat.stream.asr.IAudioRecorder

/**
 * The desktop recorder: microphone capture through Java Sound, one [AudioSegment] per chunk.
 */
fun createAudioRecorder(
    recordId: String,
    onFrameBlock: (AudioSegment) -> Unit,
    onAmplitudeChange: (Float) -> Unit,
    sampleRate: Int = IAudioRecorder.DEFAULT_SAMPLE_RATE,
): IAudioRecorder {
    // Arguments pass through unchanged. sampleRate falls back to the shared IAudioRecorder default
    // when the caller gives none.
    return JavaAudioRecorder(recordId, onFrameBlock, onAmplitudeChange, sampleRate)
}
