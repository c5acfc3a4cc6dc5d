/*
 * Holds one serializable interaction record. The nullable underscore fields carry the serialized
 * form, while the non-null getters substitute defaults and the has-flags report whether a value is
 * present. The generic tool field is the only member of the oneof-style data case.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class Interaction(
    val id: String = "",
    val type: InteractionType = InteractionType.forNumber(0),
    @SerialName("expireTime")
    val _expireTime: String? = null,
    @SerialName("genericTool")
    val _genericTool: GenericToolRequest? = null,
) {
    // Protobuf int accessor for enum field
    val typeValue: Int get() = type.number
    /**
     * When the expire time is absent, this returns the epoch timestamp string, so callers that
     * must tell absence apart have to check hasExpireTime.
     */
    val expireTime: String get() = _expireTime ?: "1970-01-01T00:00:00Z"
    val hasExpireTime: Boolean get() = _expireTime != null

    // Parsed on first access and cached; not part of the serialized form
    @Transient
    private var expireTimeMillisCached: Long? = null
    /**
     * The cache is kept per instance, and because _expireTime is a val the parsed value cannot go
     * stale.
     */
    val expireTimeMillis: Long
        get() = expireTimeMillisCached ?: _expireTime.toTimeMillis().also { expireTimeMillisCached = it }

    val genericTool: GenericToolRequest get() = _genericTool ?: GenericToolRequest.Default
    val hasGenericTool: Boolean get() = _genericTool != null

    enum class DataCase(val number: Int) {
        DATA_NOT_SET(0),
        GENERIC_TOOL(3),
        ;

        companion object {
            /**
             * Any number other than 3, including 0 and unknown values, maps to DATA_NOT_SET.
             */
            fun forNumber(number: Int): DataCase = when (number) {
                3 -> GENERIC_TOOL
                else -> DATA_NOT_SET
            }
        }
    }

    val dataCase: DataCase
        get() = when {
            _genericTool != null -> DataCase.GENERIC_TOOL
            else -> DataCase.DATA_NOT_SET
        }

    companion object {
        val Default: Interaction = Interaction()
        @get:JvmName("getDefaultInstance")
        val default: Interaction get() = Default
    }
}
