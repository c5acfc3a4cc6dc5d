/*
 * Defines receipt statuses as an enum with fixed integer numbers. forNumber reads a number back
 * into its entry, and the Serializer is built from it along with the generated serializer and the
 * entry list.
 */
package com.garnolio.kimi.proto.growth.pay.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = ReceiptStatus.Serializer::class)
enum class ReceiptStatus(val number: Int) {
    RECEIPT_STATUS_UNSPECIFIED(0),
    RECEIPT_STATUS_ACTIVE(1),
    RECEIPT_STATUS_INACTIVE(2),
    RECEIPT_STATUS_INVALID(3),
    UNRECOGNIZED(-1),
    ;

    // Maps unknown wire numbers to UNRECOGNIZED instead of failing.
    class Serializer : EnumKSerializer<ReceiptStatus>(generatedSerializer(), entries, Companion::forNumber)

    companion object {
        /**
         * Only 0 to 3 match a named status; any other value, for example 7 or -1, returns
         * UNRECOGNIZED.
         */
        fun forNumber(value: Int): ReceiptStatus =
            when (value) {
                0 -> RECEIPT_STATUS_UNSPECIFIED
                1 -> RECEIPT_STATUS_ACTIVE
                2 -> RECEIPT_STATUS_INACTIVE
                3 -> RECEIPT_STATUS_INVALID
                else -> UNRECOGNIZED
            }
    }
}
