package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.Status
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A slide deck shown in a reply: where its pages are (payloadUrl), its cover and name, the deck and
 * template ids, when it was made and how far generation got.
 */
@Serializable
@Stable
public data class SlidesViewBlock(
    @SerialName("payloadUrl")
    public val payloadUrl: String = "",
    @SerialName("coverUrl")
    public val coverUrl: String = "",
    @SerialName("name")
    public val name: String = "",
    @SerialName("slidesId")
    public val slidesId: String = "",
    @SerialName("templateId")
    public val templateId: String = "",
    @SerialName("createTime")
    public val _createTime: String? = null,
    @SerialName("updateTime")
    public val _updateTime: String? = null,
    @SerialName("status")
    public val status: Status = Status.forNumber(0),
    @SerialName("type")
    public val type: Type = Type.forNumber(0),
) {
    /**
     * An absent time reads as the Unix epoch; use hasCreateTime to tell it apart.
     */
    public val createTime: String
        get() = _createTime ?: "1970-01-01T00:00:00Z"

    /**
     * True only when the server sent createTime. createTime alone cannot tell an absent value from
     * one that really is the epoch.
     */
    public val hasCreateTime: Boolean
        get() = _createTime != null

    /**
     * Reads the nullable raw field rather than createTime, so the absent case reaches toTimeMillis
     * as null. The string is parsed again on every read, with no cache.
     */
    public val createTimeMillis: Long
        get() = _createTime.toTimeMillis()

    /**
     * Same epoch fallback as createTime. hasUpdateTime tells the two apart.
     */
    public val updateTime: String
        get() = _updateTime ?: "1970-01-01T00:00:00Z"

    public val hasUpdateTime: Boolean
        get() = _updateTime != null

    public val updateTimeMillis: Long
        get() = _updateTime.toTimeMillis()

    public val statusValue: Int
        get() = status.number

    public val typeValue: Int
        get() = type.number

    public companion object {
        public val Default: SlidesViewBlock = SlidesViewBlock()

        @get:JvmName("getDefaultInstance")
        public val default: SlidesViewBlock get() = Default
    }
}
