/*
 * Maps slide status numbers to enum entries and back through the number field. forNumber turns any
 * unlisted number into UNRECOGNIZED. Serializer hands EnumKSerializer the generated serializer,
 * the entries and forNumber.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = Status.Serializer::class)
enum class Status(val number: Int) {
    STATUS_UNSPECIFIED(0),
    STATUS_INIT(1),
    STATUS_GENERATING(2),
    STATUS_GENERATED(3),
    STATUS_GENERATE_FAILED(4),
    STATUS_COMPLETED(5),
    STATUS_FAILED(6),
    STATUS_DELETED(99),
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<Status>(
        Status.generatedSerializer(), entries, Status.Companion::forNumber,
    )

    companion object {
        /**
         * The numbers skip from 6 to 99, so forNumber(50) falls to else and yields UNRECOGNIZED.
         */
        fun forNumber(value: Int): Status = when (value) {
            0 -> STATUS_UNSPECIFIED
            1 -> STATUS_INIT
            2 -> STATUS_GENERATING
            3 -> STATUS_GENERATED
            4 -> STATUS_GENERATE_FAILED
            5 -> STATUS_COMPLETED
            6 -> STATUS_FAILED
            99 -> STATUS_DELETED
            else -> UNRECOGNIZED
        }
    }
}
