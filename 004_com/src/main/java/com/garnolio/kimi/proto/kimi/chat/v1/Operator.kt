/*
 * Models a closed set of three known operators plus a catch-all for unknown values, serialized
 * through the shared EnumType machinery. The companion maps wire names and numbers to singleton
 * objects. Anything else yields a new UNRECOGNIZED that keeps the number or name it was given.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Operator.Serializer::class)
public sealed class Operator(
    index: Int,
    number: Int,
    name: String,
    reserved: Boolean = true,
) : EnumType<Operator>(index, number, name, reserved) {
    public companion object : EnumCompanion<Operator>() {
        public val _entriesForJs: List<Operator> get() = super.entries

        /**
         * List order matches each entry's index, 0 to 2.
         */
        override fun buildEntries(): List<Operator> = kimiListOf(
            OPERATOR_UNSPECIFIED,
            set,
            append,
        )

        override fun unrecognized(number: Int, name: String): Operator = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "SET" falls through to UNRECOGNIZED rather than
         * set.
         */
        override fun forName(name: String): Operator = when (name) {
            "OPERATOR_UNSPECIFIED" -> OPERATOR_UNSPECIFIED
            "set" -> set
            "append" -> append
            else -> unrecognized(name = name)
        }

        /**
         * Example: 2 gives append, while 5 gives UNRECOGNIZED with number 5.
         */
        override fun forNumber(number: Int): Operator = when (number) {
            0 -> OPERATOR_UNSPECIFIED
            1 -> set
            2 -> append
            else -> unrecognized(number = number)
        }

    }

    public object OPERATOR_UNSPECIFIED : Operator(index = 0, number = 0, name = "OPERATOR_UNSPECIFIED")

    public object set : Operator(index = 1, number = 1, name = "set")

    public object append : Operator(index = 2, number = 2, name = "append")

    /**
     * Every unknown value shares index 3, one past the known entries, and is not reserved. As a
     * data class, two instances with the same number and name compare equal.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : Operator(index = 3, number = number, name = name, reserved = false)

    public class Serializer : EnumTypeKSerializer<Operator>(Operator)
}
