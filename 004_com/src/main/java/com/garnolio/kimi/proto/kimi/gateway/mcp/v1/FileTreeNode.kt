/*
 * Models one node of a serializable file tree: raw wire fields such as the string size, optional
 * timestamp and optional extra are read through typed accessors that fall back to defaults. Parsed
 * size and timestamp are computed on first read and then cached.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class FileTreeNode(
    val name: String = "",
    @SerialName("size") val _size: String = "0",
    val url: String = "",
    val isDir: Boolean = false,
    @SerialName("lastModifyTime") val _lastModifyTime: String? = null,
    val thumbnailUrl: String = "",
    @SerialName("extra") val _extra: Extra? = null,
    val children: List<FileTreeNode> = kimiListOf(),
) {
    companion object {
        val Default: FileTreeNode = FileTreeNode()
        /**
         * Java callers see this as getDefaultInstance(), returning the same shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: FileTreeNode get() = Default
    }

    // Parsed values are computed lazily and kept out of serialization.
    @Transient private var sizeCached: Long? = null
    /**
     * Text that does not parse falls back to 0, so "1024" gives 1024 and "abc" gives 0. The cache
     * sits in the class body, so copy() starts with it empty.
     */
    val size: Long get() = sizeCached ?: (_size.toLongOrNull() ?: 0L).also { sizeCached = it }
    /**
     * The epoch fallback is only used when the field is absent; hasLastModifyTime tells the two
     * cases apart.
     */
    @Suppress("NOTHING_TO_INLINE") inline fun getLastModifyTime(): String = _lastModifyTime ?: "1970-01-01T00:00:00Z"
    val hasLastModifyTime: Boolean get() = _lastModifyTime != null
    @Transient private var lastModifyTimeMillisCached: Long? = null
    /**
     * A null timestamp is still handed to toTimeMillis, and whatever it returns is cached.
     */
    val lastModifyTimeMillis: Long get() = lastModifyTimeMillisCached ?: _lastModifyTime.toTimeMillis().also { lastModifyTimeMillisCached = it }
    @Suppress("NOTHING_TO_INLINE") inline fun getExtra(): Extra = _extra ?: Extra.Default
    val hasExtra: Boolean get() = _extra != null
    @Suppress("NOTHING_TO_INLINE") inline fun getChildrenList(): List<FileTreeNode> = children
    val childrenCount: Int get() = children.size

    @Stable
    @Serializable
    data class Extra(
        val sandboxUri: String = "",
        val externalId: String = "",
        val etag: String = "",
    ) {
        companion object {
            val Default: Extra = Extra()
            @get:JvmName("getDefaultInstance")
            val default: Extra get() = Default
        }
    }
}
