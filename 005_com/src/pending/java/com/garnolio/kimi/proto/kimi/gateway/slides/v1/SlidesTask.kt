/*
 * Models a slides task as an immutable serializable value with an id, a status, a type and an
 * optional result. Each enum is serialized by an EnumKSerializer that is given its forNumber
 * function as the number-to-entry lookup. The result is stored as nullable so hasResult can tell
 * whether it was set.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SlidesTask(
    val id: String = "",
    val status: Status = Status.forNumber(0),
    val type: Type = Type.forNumber(0),
    @SerialName("result")
    val _result: SlidesTaskResult? = null,
) {
    val statusValue: Int
        get() = status.number
    val typeValue: Int
        get() = type.number
    /**
     * When no result was set, this returns the shared SlidesTaskResult.default, so reads never get
     * null. Use hasResult to tell the two cases apart.
     */
    val result: SlidesTaskResult
        get() = _result ?: SlidesTaskResult.default
    val hasResult: Boolean
        get() = _result != null
    @KeepGeneratedSerializer
    @Serializable(with = Status.Serializer::class)
    enum class Status(val number: Int) {
        STATUS_UNSPECIFIED(0),
        STATUS_PENDING(1),
        STATUS_IN_PROGRESS(2),
        STATUS_COMPLETED(3),
        STATUS_FAILED(4),
        UNRECOGNIZED(-1);
        class Serializer : EnumKSerializer<Status>(
            Status.generatedSerializer(),
            entries,
            Status::forNumber
        )
        companion object {
            /**
             * Any number outside 0 to 4, such as 7, yields UNRECOGNIZED. So does -1, which is
             * UNRECOGNIZED's own number.
             */
            fun forNumber(number: Int): Status = when (number) {
                0 -> STATUS_UNSPECIFIED
                1 -> STATUS_PENDING
                2 -> STATUS_IN_PROGRESS
                3 -> STATUS_COMPLETED
                4 -> STATUS_FAILED
                else -> UNRECOGNIZED
            }
        }
    }
    @KeepGeneratedSerializer
    @Serializable(with = Type.Serializer::class)
    enum class Type(val number: Int) {
        TYPE_UNSPECIFIED(0),
        TYPE_BANANA_OCR(1),
        UNRECOGNIZED(-1);
        class Serializer : EnumKSerializer<Type>(Type.generatedSerializer(), entries, Type::forNumber)
        companion object {
            /**
             * Only 0 and 1 are known; for example, 2 maps to UNRECOGNIZED.
             */
            fun forNumber(number: Int): Type = when (number) {
                0 -> TYPE_UNSPECIFIED
                1 -> TYPE_BANANA_OCR
                else -> UNRECOGNIZED
            }
        }
    }
    companion object {
        /**
         * Built from every constructor default: an empty id, the number-0 enum entries and no
         * result.
         */
        val default: SlidesTask = SlidesTask()
    }
}
