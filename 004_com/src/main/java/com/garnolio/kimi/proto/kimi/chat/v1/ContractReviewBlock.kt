/*
 * Holds a contract review block's status, id and url as an immutable serializable value with empty
 * defaults. Status has five known values plus UNRECOGNIZED, and its companion lookups fall back to
 * unrecognized for any unmatched number or name.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ContractReviewBlock(
    val status: Status = Status.forNumber(0),
    val id: String = "",
    val url: String = ""
) {
    companion object {
        /**
         * Built once with the companion; default returns this same instance, and Java callers see
         * it as getDefaultInstance.
         */
        val Default = ContractReviewBlock()
        @get:JvmName("getDefaultInstance")
        val default: ContractReviewBlock get() = Default
    }

    /**
     * Reads the proto number from status, so an UNRECOGNIZED status holding 7 yields 7, not its
     * index 5.
     */
    val statusValue: Int
        get() = status.number

    /**
     * @param number the number used to identify an enum, defined in the proto file.
     * @param name the enum name that defined in the proto file.
     * @param isKnown if this enum is known and supported.
     **/
    @Serializable(with = Status.Serializer::class)
    sealed class Status(
        index: Int,
        number: Int,
        name: String,
        isKnown: Boolean = true
    ) : EnumType<Status>(index, number, name, isKnown) {
        class Serializer: EnumTypeKSerializer<Status>(Companion)
        companion object: EnumCompanion<Status>() {
            /**
             * Returns the same list as [entries].
             */
            val _entriesForJs: List<Status>
                get() = entries

            /**
             * Known values in index order; UNRECOGNIZED is left out because a new one is made per
             * unmatched input.
             */
            override fun buildEntries(): List<Status> = kimiListOf(STATUS_UNSPECIFIED, STATUS_PENDING, STATUS_RUNNING, STATUS_DONE, STATUS_FAILED)

            override fun forNumber(number: Int): Status = when (number) {
                0 -> STATUS_UNSPECIFIED
                1 -> STATUS_PENDING
                2 -> STATUS_RUNNING
                3 -> STATUS_DONE
                4 -> STATUS_FAILED
                else -> unrecognized(number)
            }

            override fun forName(name: String): Status = when (name) {
                "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
                "STATUS_PENDING" -> STATUS_PENDING
                "STATUS_RUNNING" -> STATUS_RUNNING
                "STATUS_DONE" -> STATUS_DONE
                "STATUS_FAILED" -> STATUS_FAILED
                else -> unrecognized(name = name)
            }

            override fun unrecognized(number: Int, name: String): Status = UNRECOGNIZED(number, name)

        }

        object STATUS_UNSPECIFIED : Status(0, 0, "STATUS_UNSPECIFIED")

        object STATUS_PENDING : Status(1, 1, "STATUS_PENDING")

        object STATUS_RUNNING : Status(2, 2, "STATUS_RUNNING")

        object STATUS_DONE : Status(3, 3, "STATUS_DONE")

        object STATUS_FAILED : Status(4, 4, "STATUS_FAILED")

        /**
         * Every unrecognized value shares index 5 and isKnown false, but keeps the number and name
         * it was made with.
         */
        data class UNRECOGNIZED(
            override val number: Int, override val name: String
        ) : Status(5, number, name, false)
    }
}
