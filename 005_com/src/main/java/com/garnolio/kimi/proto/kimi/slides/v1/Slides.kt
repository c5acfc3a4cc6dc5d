/*
 * Holds one slide deck as an immutable serializable value. Each of the three optional strings has
 * a plain accessor and a has accessor: the plain one gives an empty string when the key was
 * absent, and the has one reports whether the key was sent. Here an absent time reads as "",
 * whereas SlidesViewBlock reads an absent time as the epoch. type and status default to the entry
 * for wire number 0.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One generated slide deck. Optional fields are kept nullable (`_x`) so an absent value can be told
 * from an empty one; the plain accessors read them as "". Fields match SlidesBuilder.
 */
@Serializable
@Stable
public data class Slides(
    @SerialName(value = "id")
    public val id: String = "",
    @SerialName(value = "title")
    public val title: String = "",
    @SerialName(value = "templateId")
    public val templateId: String = "",
    @SerialName(value = "coverUrl")
    public val coverUrl: String = "",
    @SerialName(value = "payloadUrl")
    public val payloadUrl: String = "",
    @SerialName(value = "createTime")
    public val _createTime: String? = null,
    @SerialName(value = "updateTime")
    public val _updateTime: String? = null,
    @SerialName(value = "outlineArtifactId")
    public val _outlineArtifactId: String? = null,
    @SerialName(value = "type")
    public val type: Type = Type.forNumber(0),
    @SerialName(value = "status")
    public val status: Status = Status.forNumber(0),
) {
    /**
     * The time is returned exactly as sent, with no parsing.
     */
    public val createTime: String
        get() = this._createTime ?: ""

    /**
     * This is the only way to tell an absent time from a sent empty string.
     */
    public val hasCreateTime: Boolean
        get() = this._createTime != null

    public val updateTime: String
        get() = this._updateTime ?: ""

    public val hasUpdateTime: Boolean
        get() = this._updateTime != null

    /**
     * For example, a payload without outlineArtifactId gives "" here and false from
     * hasOutlineArtifactId.
     */
    public val outlineArtifactId: String
        get() = this._outlineArtifactId ?: ""

    public val hasOutlineArtifactId: Boolean
        get() = this._outlineArtifactId != null

    public val typeValue: Int
        get() = this.type.number

    public val statusValue: Int
        get() = this.status.number

    public companion object {
        /**
         * A shared all-default deck with empty strings and no optional field set.
         */
        public val Default: Slides = Slides()
        @get:JvmName("getDefaultInstance")
        val default: Slides get() = Default
    }
}
