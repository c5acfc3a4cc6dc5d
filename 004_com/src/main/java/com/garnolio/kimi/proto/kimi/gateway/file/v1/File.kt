/*
 * A serializable file record whose nullable wire fields are read through non-null accessors. Each
 * accessor falls back to that type's default instance, and a paired has-flag reports whether the
 * field was present. The token count arrives as a string and is parsed to a Long only when first
 * read.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class File(
    @SerialName("id")
    val id: String = "",
    @SerialName("meta")
    val _meta: FileMeta? = null,
    @SerialName("blob")
    val _blob: FileBlob? = null,
    @SerialName("tokenCount")
    val _tokenCount: String? = null,
    @SerialName("parseResult")
    val _parseResult: ParseResult? = null,
    @SerialName("status")
    val status: ProcessStatus = ProcessStatus.forNumber(0),
    @SerialName("failReason")
    val failReason: String = "",
) {
    companion object {
        /**
         * The JVM getter is renamed so that Java callers see getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: File = File()
        val Default: File get() = default
    }

    val meta: FileMeta
        get() = _meta ?: FileMeta.default

    val hasMeta: Boolean
        get() = _meta != null

    val blob: FileBlob
        get() = _blob ?: FileBlob.default

    val hasBlob: Boolean
        get() = _blob != null

    /**
     * Serialization skips this field, and equals and hashCode ignore it because it is not a
     * constructor property.
     */
    @Transient
    private var tokenCountCached: Long? = null

    // Parsed from the string form on first access, then cached.
    val tokenCount: Long
        get() = tokenCountCached ?: _tokenCount.let {
            // A missing or non-numeric string, such as "12a", gives 0, and that 0 is cached as
            // well. Use hasTokenCount to tell an absent value from a real zero.
            if (it == null) 0L else {
                it.toLongOrNull() ?: 0L
            }
        }.also { tokenCountCached = it }

    val hasTokenCount: Boolean
        get() = _tokenCount != null

    val parseResult: ParseResult
        get() = _parseResult ?: ParseResult.default

    val hasParseResult: Boolean
        get() = _parseResult != null

    /**
     * Gives the enum's integer number rather than the enum itself.
     */
    val statusValue: Int
        get() = status.number
}
