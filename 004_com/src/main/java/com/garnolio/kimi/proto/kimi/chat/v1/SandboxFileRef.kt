/*
 * Holds a serializable sandbox file reference whose size travels as a decimal string under the key
 * sizeBytes and is read as a Long; every field defaults to empty or "0".
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class SandboxFileRef(
    val uri: String = "",
    val externalId: String = "",
    val downloadUrl: String = "",
    val etag: String = "",
    @SerialName("sizeBytes") val _sizeBytes: String = "0",
) {
    /**
     * Transient and declared outside the constructor, so the cache is neither serialized nor part
     * of equals, hashCode or copy.
     */
    @Transient
    private var sizeBytesCached: Long? = null

    // Parsed once from the wire string; unparsable values read as 0.
    val sizeBytes: Long get() = sizeBytesCached ?: (_sizeBytes.toLongOrNull() ?: 0L).also { sizeBytesCached = it }

    companion object {
        val Default = SandboxFileRef()
        @get:JvmName("getDefaultInstance")
        val default: SandboxFileRef get() = Default
    }
}
