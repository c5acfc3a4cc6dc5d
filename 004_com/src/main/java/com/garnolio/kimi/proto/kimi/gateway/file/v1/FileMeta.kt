/*
 * Holds one file's metadata as a serializable record that keeps the byte size and creation time as
 * the raw strings it was read from. Typed views parse those strings on first read and store the
 * result in transient fields, so the caches are never serialized and each instance parses at most
 * once.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.file.v1.FileType
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class FileMeta(
    val name: String = "",
    val contentType: String = "",
    @SerialName("sizeBytes")
    val _sizeBytes: String = "0",
    val checksum: String = "",
    val ext: String = "",
    @SerialName("createTime")
    val _createTime: String? = null,
    val type: FileType = FileType.forNumber(0),
    ) {

    companion object {
        val Default: FileMeta = FileMeta()
        @get:JvmName("getDefaultInstance")
        val default: FileMeta get() = Default
    }

    @Transient
    private var sizeBytesCached: Long? = null
    /**
     * The first read parses and caches, and later reads return the cached value.
     */
    val sizeBytes: Long get() = sizeBytesCached ?: run {
        val value = _sizeBytes.toLongOrNull() ?: 0L
        sizeBytesCached = value
        value
    }

    /**
     * A missing time reads as the epoch string, so use hasCreateTime to tell unset apart from a
     * real value.
     */
    val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"
    val hasCreateTime: Boolean get() = _createTime != null

    val typeValue: Int get() = type.number

    @Transient private var createTimeMillisCached: Long? = null
    val createTimeMillis: Long get() = createTimeMillisCached ?: run {
        val value = _createTime.toTimeMillis()
        createTimeMillisCached = value
        value
    }
}
