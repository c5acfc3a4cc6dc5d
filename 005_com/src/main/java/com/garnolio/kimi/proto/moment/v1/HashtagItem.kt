package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One hashtag (topic). The 64-bit id and moment count travel as JSON strings, as proto3 JSON
 * writes int64 values; the typed getters parse them once and keep the result.
 */
@Serializable
@Stable
public data class HashtagItem(
    @SerialName("id") val _id: String = "0",
    @SerialName("name") val name: String = "",
    @SerialName("createTime") val _createTime: String? = null,
    @SerialName("updateTime") val _updateTime: String? = null,
    @SerialName("description") val description: String = "",
    @SerialName("icon") val _icon: HashtagIcon? = null,
    @SerialName("status") val status: HashtagStatus = HashtagStatus.forNumber(0),
    @SerialName("type") val type: HashtagType = HashtagType.forNumber(0),
    @SerialName("momentCount") val _momentCount: String = "0",
) {
    /**
     * Holds the parsed id after the first read. It is not serialized and takes no part in equals
     * or copy.
     */
    @Transient
    private var idCached: Long? = null

    /**
     * An empty or unparsable id reads as 0, which callers treat as "no topic".
     */
    public val id: Long
        get() = idCached ?: (_id.toLongOrNull() ?: 0L).also { idCached = it }

    public val createTime: String
        get() = _createTime ?: "1970-01-01T00:00:00Z"

    /**
     * True only when createTime was sent. createTime alone shows the epoch string for an absent
     * value.
     */
    public val hasCreateTime: Boolean
        get() = _createTime != null

    /**
     * Parsed from the raw nullable field on every read. Only id and momentCount are cached.
     */
    public val createTimeMillis: Long
        get() = _createTime.toTimeMillis()

    public val updateTime: String
        get() = _updateTime ?: "1970-01-01T00:00:00Z"

    public val hasUpdateTime: Boolean
        get() = _updateTime != null

    public val updateTimeMillis: Long
        get() = _updateTime.toTimeMillis()

    /**
     * Never null: an absent icon reads as HashtagIcon.Default (empty url); use hasIcon to tell
     * the two apart.
     */
    public val icon: HashtagIcon
        get() = _icon ?: HashtagIcon.Default

    public val hasIcon: Boolean
        get() = _icon != null

    public val statusValue: Int
        get() = status.number

    public val typeValue: Int
        get() = type.number

    @Transient
    private var momentCountCached: Long? = null

    /**
     * Parsed once and kept. "42" gives 42, while "", "abc" or a value beyond Long.MAX_VALUE give
     * 0.
     */
    public val momentCount: Long
        get() = momentCountCached
            ?: (_momentCount.toLongOrNull() ?: 0L).also { momentCountCached = it }

    public companion object {
        /**
         * Shared all-default item: id 0, empty name, no icon.
         */
        public val Default: HashtagItem = HashtagItem()

        @get:JvmName("getDefaultInstance")
        public val default: HashtagItem get() = Default
    }
}
