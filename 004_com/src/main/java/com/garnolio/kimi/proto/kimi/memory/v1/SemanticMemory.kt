/*
 * Holds one serializable memory record whose create and update times arrive as optional strings.
 * The string accessors fall back to the epoch text when a time is absent. The millisecond
 * accessors convert through toTimeMillis and cache the result in transient fields.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A semantic memory entry.
 *
 * @param id id of the memory
 * @param content content of the memory
 * @param _createTime create time of the memory
 * @param _updateTime update time of the memory
 */
@Serializable
@Stable
public data class SemanticMemory(
    public val id: String = "",
    public val content: String = "",
    @SerialName(value = "createTime")
    public val _createTime: String? = null,
    @SerialName(value = "updateTime")
    public val _updateTime: String? = null,
) {
    /**
     * Being outside the constructor, this cache is left out of equals, hashCode and copy.
     */
    @Transient
    private var createTimeMillisCached: Long? = null

    public val createTime: String
        get() = this._createTime ?: "1970-01-01T00:00:00Z"

    public val hasCreateTime: Boolean
        get() = this._createTime != null

    /**
     * The first read converts _createTime, even when it is null, and stores the result; later
     * reads return the stored value.
     */
    public val createTimeMillis: Long
        get() = createTimeMillisCached ?: this._createTime.toTimeMillis().also { this.createTimeMillisCached = it }

    @Transient
    private var updateTimeMillisCached: Long? = null

    /**
     * A missing time reads as the epoch, so only hasUpdateTime tells absence apart from a real
     * epoch value.
     */
    public val updateTime: String
        get() = this._updateTime ?: "1970-01-01T00:00:00Z"

    public val hasUpdateTime: Boolean
        get() = this._updateTime != null

    public val updateTimeMillis: Long
        get() = updateTimeMillisCached ?: this._updateTime.toTimeMillis().also { this.updateTimeMillisCached = it }

    public companion object {
        public val Default: SemanticMemory = SemanticMemory()
        /**
         * Java callers see getDefaultInstance, which returns the same shared instance as Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: SemanticMemory get() = Default
    }
}
