/*
 * Models one stage of a chat response as a serializable record whose enum fields decode through
 * number-mapping serializers. Time and duration arrive as nullable strings. Public getters supply
 * defaults, expose presence flags and memoize parsed values in non-serialized fields.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class StageBlock(
    @SerialName("name") val name: StageName = StageName.forNumber(0),
    @SerialName("createTime")
    val _createTime: String? = null,
    @SerialName("durationSeconds")
    val _durationSeconds: String? = null,
    @SerialName("description") val description: String = "",
    @SerialName("index") val index: Int = 0,
    @SerialName("status") val status: StageStatus = StageStatus.forNumber(0)
) {
    val nameValue: Int get() = name.number
    /**
     * A missing createTime reads as the epoch string, so use hasCreateTime to tell an absent value
     * from a real epoch value.
     */
    val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"
    val hasCreateTime: Boolean get() = _createTime != null
    /**
     * The cache lives in the class body, so it is outside equals, hashCode and copy, and a copied
     * instance parses again.
     */
    @Transient private var createTimeMillisCached: Long? = null
    val createTimeMillis: Long
        get() = createTimeMillisCached ?: _createTime.toTimeMillis().also { createTimeMillisCached = it }

    /**
     * Parses once and caches the result: "90" gives 90, while null or a non-numeric string such as
     * "abc" gives 0.
     */
    val durationSeconds: Long get() = durationSecondsCached ?: (_durationSeconds?.toLongOrNull() ?: 0L).also { durationSecondsCached = it }
    @Transient private var durationSecondsCached: Long? = null
    val hasDurationSeconds: Boolean get() = _durationSeconds != null
    val statusValue: Int get() = status.number

    @KeepGeneratedSerializer
    @Serializable(with = StageBlock.StageStatus.Serializer::class)
    enum class StageStatus(val number: Int) {
        STAGE_STATUS_UNSPECIFIED(0),
        STAGE_STATUS_START(1),
        STAGE_STATUS_END(2),
        UNRECOGNIZED(-1);

        companion object {
            /**
             * Any number other than 0, 1 or 2 maps to UNRECOGNIZED rather than failing.
             */
            fun forNumber(number: Int) = when (number) {
                0 -> STAGE_STATUS_UNSPECIFIED
                1 -> STAGE_STATUS_START
                2 -> STAGE_STATUS_END
                else -> UNRECOGNIZED
            }
        }

        // Wraps the plugin-generated enum serializer, mapping numbers through forNumber.
        class Serializer : EnumKSerializer<StageStatus>(generatedSerializer(), entries, Companion::forNumber)
    }

    companion object {
        /**
         * Shared instance with every field at its default.
         */
        val Default: StageBlock = StageBlock()
    }
}
