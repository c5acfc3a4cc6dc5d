package com.garnolio.kimichat.chat.stream.asr

/**
 * One frame of recorded audio on its way to speech recognition: the bytes, the frame's position
 * in the recording, and whether it has been sent yet (frames recorded before the connection is
 * ready are queued and sent later).
 */
class AudioSegment(
    val data: ByteArray,
    val index: Int,
) {
    /**
     * Mutable and starts false; it marks which queued frames still need sending once the
     * connection is ready.
     */
    var sent: Boolean = false

    override fun toString(): String = "AudioSegment(index=$index, size=${data.size}, sent=$sent)"
}
