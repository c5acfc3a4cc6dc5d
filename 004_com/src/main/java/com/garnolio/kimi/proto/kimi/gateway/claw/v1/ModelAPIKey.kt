/*
 * Holds an API key record whose optional fields stay null when absent from the JSON. It exposes
 * non-null accessors with fallback values, has-flags, and lazily parsed millisecond times.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class ModelAPIKey(
    val apiKey: String = "",
    val type: ModelAPIKeyType = ModelAPIKeyType.forNumber(0),
    @SerialName("name") val _name: String? = null,
    @SerialName("description") val _description: String? = null,
    @SerialName("expireTime") val _expireTime: String? = null,
    @SerialName("createTime") val _createTime: String? = null,
) {
    val typeValue: Int get() = type.number

    val name: String get() = _name ?: ""
    val hasName: Boolean get() = _name != null
    val description: String get() = _description ?: ""
    val hasDescription: Boolean get() = _description != null
    /**
     * Falls back to the Unix epoch timestamp string when unset, so callers always get a string.
     */
    val expireTime: String get() = _expireTime ?: "1970-01-01T00:00:00Z"
    val hasExpireTime: Boolean get() = _expireTime != null

    /**
     * The cache lives outside the constructor, so serialization, equals, hashCode and copy all
     * skip it.
     */
    @Transient
    private var expireTimeMillisCached: Long? = null
    val expireTimeMillis: Long
        get() {
            val cached = expireTimeMillisCached
            if (cached != null) {
                return cached
            }
            // Parses the raw nullable string, not the fallback getter.
            val computed = _expireTime.toTimeMillis()
            expireTimeMillisCached = computed
            return computed
        }
    val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"
    val hasCreateTime: Boolean get() = _createTime != null

    @Transient
    private var createTimeMillisCached: Long? = null
    val createTimeMillis: Long
        get() {
            val cached = createTimeMillisCached
            if (cached != null) {
                return cached
            }
            val computed = _createTime.toTimeMillis()
            createTimeMillisCached = computed
            return computed
        }

    companion object {
        /**
         * One shared instance built from all constructor defaults.
         */
        val Default: ModelAPIKey = ModelAPIKey()
        @get:JvmName("getDefaultInstance")
        val default: ModelAPIKey get() = Default
    }
}
