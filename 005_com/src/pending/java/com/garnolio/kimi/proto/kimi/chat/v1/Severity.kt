/*
 * Enumerates severity levels, each paired with an integer number, and builds its serializer from
 * the generated serializer, the entry list and forNumber, as SearchFileType does.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@KeepGeneratedSerializer
@Serializable(with = Severity.Serializer::class)
enum class Severity(
    val number: Int,
) {
    SEVERITY_UNSPECIFIED(0),
    SEVERITY_INFO(1),
    SEVERITY_BLOCK_RETRACT(2),
    SEVERITY_MESSAGE_RETRACT(3),
    /**
     * Its -1 falls outside the 0–3 range of the named levels.
     */
    UNRECOGNIZED(-1);

    class Serializer : EnumKSerializer<Severity>(generatedSerializer(), Severity.entries, ::forNumber)

    companion object {
        /**
         * Maps 0 through 3 to their levels; for example 4 or -7 returns UNRECOGNIZED, so an
         * unknown number never raises.
         */
        fun forNumber(value: Int): Severity = 
            when (value) {
                0 -> SEVERITY_UNSPECIFIED
                1 -> SEVERITY_INFO
                2 -> SEVERITY_BLOCK_RETRACT
                3 -> SEVERITY_MESSAGE_RETRACT
                else -> UNRECOGNIZED
            }
    }
}
