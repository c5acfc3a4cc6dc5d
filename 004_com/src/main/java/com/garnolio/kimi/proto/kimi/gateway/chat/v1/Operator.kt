/*
 * Models a closed set of operators (set and append, plus an unspecified zero) as singletons keyed
 * by both wire number and name. The serializer resolves values through the companion's lookups,
 * and a fallback carries any value the table does not know.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(Operator.Serializer::class)
sealed class Operator(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<Operator>(index, number, name, isKnown) {
    public object OPERATOR_UNSPECIFIED : Operator(0, 0, "OPERATOR_UNSPECIFIED")

    public object set : Operator(1, 1, "set")

    public object append : Operator(2, 2, "append")

    /**
     * Holds any number or name not in the table; all such values share index 3 and report isKnown
     * false.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : Operator(3, number, name, isKnown = false)

    class Serializer : EnumTypeKSerializer<Operator>(Operator)

    public companion object : EnumCompanion<Operator>() {
        public val _entriesForJs: List<Operator>
            get() = entries

        override fun buildEntries(): List<Operator> =
            kimiListOf(
                OPERATOR_UNSPECIFIED,
                set,
                append,
            )

        override fun unrecognized(number: Int, name: String): Operator =
            UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "SET" or "Set" yields UNRECOGNIZED rather than
         * set.
         */
        override fun forName(name: String): Operator = when (name) {
            "OPERATOR_UNSPECIFIED" -> OPERATOR_UNSPECIFIED
            "set" -> set
            "append" -> append
            else -> unrecognized(name = name)
        }

        /**
         * Numbers 0 to 2 map to the singletons; a value such as 7 becomes UNRECOGNIZED.
         */
        override fun forNumber(number: Int): Operator = when (number) {
            0 -> OPERATOR_UNSPECIFIED
            1 -> set
            2 -> append
            else -> unrecognized(number)
        }

    }
}
