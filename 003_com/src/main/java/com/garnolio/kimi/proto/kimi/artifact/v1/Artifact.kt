/*
 * Models one serializable artifact record. Every field defaults to an empty value so absent JSON
 * keys still decode, and the raw createTime stays nullable behind getters that supply fallbacks.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Artifact(
    val id: String = "",
    val path: String = "",
    val type: ArtifactType = ArtifactType.forNumber(0),
    val title: String = "",
    val chatId: String = "",
    val messageId: String = "",
    val version: String = "",
    val content: String = "",
    val artifactShare: String = "",
    @SerialName("createTime") val _createTime: String? = null,
) {
    val typeValue: Int get() = type.number

    /**
     * An absent key yields the epoch string; use hasCreateTime to tell it from a real value.
     */
    val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"

    /**
     * True for a blank string too, which createTimeMillis still maps to 0.
     */
    val hasCreateTime: Boolean get() = _createTime != null

    /** 将 RFC 3339 时间字符串（如 "2024-01-01T12:00:00Z"）解析为毫秒时间戳，失败返回 0。 */
    val createTimeMillis: Long
        get() = _createTime
            ?.takeIf { it.isNotBlank() }
            ?.let { runCatching { Instant.parse(it).toEpochMilliseconds() }.getOrNull() }
            ?: 0L
}
