/*
 * Models a slides task message with an id, a status, a type and an optional result, plus two
 * enum-like sealed classes that map wire numbers and names to singleton cases. Omitted constructor
 * arguments fall back to defaults: status and type resolve number 0 to their UNSPECIFIED cases,
 * and result reads through to SlidesTaskResult.Default when absent. Each enum's Serializer is
 * built from its companion, whose forNumber and forName return an UNRECOGNIZED instance holding
 * the raw value rather than throwing on unknown input.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SlidesTask(
    val id: String = "",
    val status: Status = Status.forNumber(0),
    val type: Type = Type.forNumber(0),
    @SerialName("result") val _result: SlidesTaskResult? = null,
) {
    /**
     * Never null; callers that must tell an absent result from an empty one should check hasResult
     * instead.
     */
    val result: SlidesTaskResult get() = _result ?: SlidesTaskResult.Default

    val statusValue: Int get() = status.number

    val typeValue: Int get() = type.number

    /**
     * Checks the backing field, so a task built with an explicit SlidesTaskResult.Default reports
     * true even though result reads the same as when absent.
     */
    val hasResult: Boolean get() = _result != null

    companion object {
        /**
         * Built entirely from constructor defaults: empty id, STATUS_UNSPECIFIED, TYPE_UNSPECIFIED
         * and no result.
         */
        val Default: SlidesTask = SlidesTask()
        /**
         * Gives Java callers the accessor name getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: SlidesTask get() = Default
    }

    @Serializable(with = Status.Serializer::class)
    sealed class Status(
        index: Int,
        number: Int,
        name: String,
        isOpen: Boolean = true
    ) : EnumType<Status>(index, number, name, isOpen) {
        object STATUS_UNSPECIFIED : Status(0, 0, "STATUS_UNSPECIFIED", false)

        object STATUS_PENDING : Status(1, 1, "STATUS_PENDING", false)

        object STATUS_IN_PROGRESS : Status(2, 2, "STATUS_IN_PROGRESS", false)

        object STATUS_COMPLETED : Status(3, 3, "STATUS_COMPLETED", false)

        object STATUS_FAILED : Status(4, 4, "STATUS_FAILED", false)

        /**
         * Every unknown value shares index 5, one past the last known case, while keeping its own
         * number; forNumber(9) yields an instance whose number is 9.
         */
        data class UNRECOGNIZED(
            override val number: Int,
            override val name: String
        ) : Status(5, number, name, false)

        class Serializer : EnumTypeKSerializer<Status>(Status)

        companion object : EnumCompanion<Status>() {
            val _entriesForJs: List<Status> get() = super.entries

            /**
             * Listed in index order 0 to 4; UNRECOGNIZED is not an entry.
             */
            override fun buildEntries(): List<Status> = kimiListOf(
                STATUS_UNSPECIFIED,
                STATUS_PENDING,
                STATUS_IN_PROGRESS,
                STATUS_COMPLETED,
                STATUS_FAILED
            )

            override fun unrecognized(number: Int, name: String): Status = UNRECOGNIZED(number, name)

            override fun forName(name: String): Status = when (name) {
                "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
                "STATUS_PENDING" -> STATUS_PENDING
                "STATUS_IN_PROGRESS" -> STATUS_IN_PROGRESS
                "STATUS_COMPLETED" -> STATUS_COMPLETED
                "STATUS_FAILED" -> STATUS_FAILED
                else -> unrecognized(name = name)
            }

            /**
             * For example, forNumber(3) gives STATUS_COMPLETED, while forNumber(7) gives
             * UNRECOGNIZED with number 7.
             */
            override fun forNumber(number: Int): Status = when (number) {
                0 -> STATUS_UNSPECIFIED
                1 -> STATUS_PENDING
                2 -> STATUS_IN_PROGRESS
                3 -> STATUS_COMPLETED
                4 -> STATUS_FAILED
                else -> unrecognized(number = number)
            }
        }
    }

    @Serializable(with = Type.Serializer::class)
    sealed class Type(
        index: Int,
        number: Int,
        name: String,
        isOpen: Boolean = true
    ) : EnumType<Type>(index, number, name, isOpen) {
        object TYPE_UNSPECIFIED : Type(0, 0, "TYPE_UNSPECIFIED", false)

        object TYPE_BANANA_OCR : Type(1, 1, "TYPE_BANANA_OCR", false)

        /**
         * Index 2 follows TYPE_BANANA_OCR, so all unknown types share it.
         */
        data class UNRECOGNIZED(
            override val number: Int,
            override val name: String
        ) : Type(2, number, name, false)

        class Serializer : EnumTypeKSerializer<Type>(Type)

        companion object : EnumCompanion<Type>() {
            val _entriesForJs: List<Type> get() = super.entries

            override fun buildEntries(): List<Type> = kimiListOf(
                TYPE_UNSPECIFIED,
                TYPE_BANANA_OCR
            )

            override fun unrecognized(number: Int, name: String): Type = UNRECOGNIZED(number, name)

            override fun forName(name: String): Type = when (name) {
                "TYPE_UNSPECIFIED" -> TYPE_UNSPECIFIED
                "TYPE_BANANA_OCR" -> TYPE_BANANA_OCR
                else -> unrecognized(name = name)
            }

            /**
             * Number 0 maps to TYPE_UNSPECIFIED, which is also SlidesTask's default type.
             */
            override fun forNumber(number: Int): Type = when (number) {
                0 -> TYPE_UNSPECIFIED
                1 -> TYPE_BANANA_OCR
                else -> unrecognized(number = number)
            }
        }
    }
}
