package com.garnolio.kimichat.common.decode

actual class ByteArrayUTF8Decoder private constructor() {

    /**
     * Malformed UTF-8 sequences become replacement characters rather than throwing.
     */
    actual fun decodeToString(bytes: ByteArray): String = bytes.decodeToString()

    actual companion object {
        // Shared stateless instance
        private val instance = ByteArrayUTF8Decoder()

        // Every call returns the same instance, which holds no state, so sharing it across threads
        // is fine.
        actual fun create(): ByteArrayUTF8Decoder = instance
    }
}
