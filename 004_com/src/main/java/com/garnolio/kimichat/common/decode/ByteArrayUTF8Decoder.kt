/*
 * Decodes byte arrays as UTF-8 text through one shared instance returned by create().
 */
package com.garnolio.kimichat.common.decode

class ByteArrayUTF8Decoder private constructor() {

    /**
     * Malformed UTF-8 sequences become replacement characters here rather than throwing.
     */
    fun decodeToString(bytes: ByteArray): String = bytes.decodeToString()

    companion object {
        // Shared stateless instance
        private val instance = ByteArrayUTF8Decoder()

        fun create(): ByteArrayUTF8Decoder = instance
    }
}
