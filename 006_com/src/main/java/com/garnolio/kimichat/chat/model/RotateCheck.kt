/*
 * Holds the kotlinx.serialization request and response bodies for an image rotation check, mapping
 * snake_case JSON field names onto Kotlin properties.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class RotateCheck {
    @Serializable
    data class Req(
        @SerialName("file_id")
        val fileId: String = "",
        @SerialName("image_body")
        val imageBody: String = "",
        val scenario: String = "",
        @SerialName("file_url")
        val fileUrl: String = "",
        @SerialName("file_hash")
        val fileHash: String = "",
        @SerialName("filename")
        val filename: String = "",
    )

    /**
     * When a response omits either field, decoding yields angle 0 and checkPassed false, and the
     * transient byte array is never read from or written to JSON.
     */
    @Serializable
    data class Resp(
        @SerialName("rotate_angle")
        val rotateAngle: Int = 0,
        @SerialName("check_passed")
        val checkPassed: Boolean = false,
    ) {
        /** Locally re-encoded image bytes, filled in by the client when the check does not pass. */
        @Transient
        var compressImageBytes: ByteArray? = null
    }
}
