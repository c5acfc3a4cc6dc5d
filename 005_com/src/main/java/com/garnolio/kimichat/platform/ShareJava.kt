package com.garnolio.kimichat.platform

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ShareJava {
    fun renameFile(oldPath: String, newPath: String): Boolean {
        val file = File(oldPath)
        return if (file.exists()) {
            file.renameTo(File(newPath))
        } else {
            false
        }
    }


    /**
     * Generates the Kimiasr audio header.
     * All fields are in big-endian order.
     *
     * @param isStream Whether the audio is a stream. If true, the fourth field will be 1; otherwise, it will be 0.
     * @return Byte array of the generated Kimiasr audio header.
     */
    private fun generateKimiAsrHeader(isStream: Boolean): ByteArray {
        // The first three fields are always 0.
        val type1: Short = 0
        val type2: Short = 0
        val type3: Short = 0
        // The fourth field is 1 if the audio is a stream, otherwise 0.
        val type4: Short = if (isStream) 1 else 0

        // Create a ByteBuffer with the header size and set the byte order to big-endian.
        val buffer = ByteBuffer.wrap(ByteArray(KIMI_ASR_HEADER_SIZE))
            .order(ByteOrder.BIG_ENDIAN)

        // Put the four 16-bit values into the buffer.
        buffer.putShort(type1)
            .putShort(type2)
            .putShort(type3)
            .putShort(type4)
        // Returns the whole backing array, 8 bytes, with the fourth field as 00 01 when isStream
        // is true.
        return buffer.array()
    }


    /**
     * Four 16-bit fields, each 2 bytes: 4 × 2 = 8.
     */
    private const val KIMI_ASR_HEADER_SIZE = 8

    /**
     * Prepends the 8-byte header to data; an empty data array yields just the header.
     */
    fun getAudioData(data: ByteArray, isStream: Boolean = false): ByteArray {
        // Create a ByteBuffer with the size of the header plus the size of the data.
        val buffer = ByteBuffer.wrap(ByteArray(KIMI_ASR_HEADER_SIZE + data.size))
            .order(ByteOrder.LITTLE_ENDIAN)

        // Generate the Kimiasr audio header and put it into the buffer.
        val reqHeader = generateKimiAsrHeader(isStream)

        // The header bytes are already big-endian, and put(ByteArray) copies raw bytes, so the
        // buffer's little-endian order has no effect here.
        buffer.put(reqHeader).put(data)
        return buffer.array()
    }
}
