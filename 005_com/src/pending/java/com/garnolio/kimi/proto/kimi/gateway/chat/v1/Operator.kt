/*
 * Defines Operator, a serializable enum with the codes 0 to 2 and an UNRECOGNIZED constant
 * numbered -1. Its Serializer is built from the generated serializer, the list of entries and
 * forNumber.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * Operator to apply on a given operation.
 *
 * @property number The integer value of the enum constant.
 */
@KeepGeneratedSerializer
@Serializable(with = Operator.Serializer::class)
public enum class Operator(public val number: Int) {
    OPERATOR_UNSPECIFIED(0),
    set(1),
    append(2),
    UNRECOGNIZED(-1);

    public companion object {
        /**
         * Codes 0, 1 and 2 map to their own constants. Every other value, including -1, returns
         * UNRECOGNIZED.
         */
        public fun forNumber(value: Int): Operator {
            return when (value) {
                0 -> OPERATOR_UNSPECIFIED
                1 -> set
                2 -> append
                else -> UNRECOGNIZED
            }
        }
    }

    public class Serializer : EnumKSerializer<Operator>(
        Operator.generatedSerializer(),
        Operator.entries,
        Operator::forNumber
    )
}
