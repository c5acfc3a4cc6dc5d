/*
 * Models a fixed set of severity levels as singleton objects, each carrying a position index, a
 * wire number and a name, plus an UNRECOGNIZED class that holds any other number or name. The
 * companion resolves names and numbers to the four known objects and falls back to UNRECOGNIZED
 * otherwise, and the Serializer is built on that companion.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(Severity.Serializer::class)
public sealed class Severity(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true
) : EnumType<Severity>(index, number, name, isKnown) {
    public object SEVERITY_UNSPECIFIED : Severity(index = 0, number = 0, name = "SEVERITY_UNSPECIFIED")

    public object SEVERITY_INFO : Severity(index = 1, number = 1, name = "SEVERITY_INFO")

    public object SEVERITY_BLOCK_RETRACT : Severity(index = 2, number = 2, name = "SEVERITY_BLOCK_RETRACT")

    public object SEVERITY_MESSAGE_RETRACT : Severity(index = 3, number = 3, name = "SEVERITY_MESSAGE_RETRACT")

    /**
     * Every unknown value shares index 4, one past the last known entry, and is flagged as not
     * known; as a data class, two instances with equal number and name compare equal.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : Severity(
        index = 4, number = number, name = name, isKnown =
        false
    )

    public class Serializer : EnumTypeKSerializer<Severity>(enumCompanion = Severity)

    public companion object : EnumCompanion<Severity>() {
        /**
         * Lists only the known values in index order; UNRECOGNIZED is never among them.
         */
        override fun buildEntries(): List<Severity> = kimiListOf(
            SEVERITY_UNSPECIFIED, SEVERITY_INFO, SEVERITY_BLOCK_RETRACT,
            SEVERITY_MESSAGE_RETRACT
        )

        override fun unrecognized(number: Int, name: String): Severity = UNRECOGNIZED(number = number, name = name)

        /**
         * Matches exact, case-sensitive names, so "SEVERITY_WARN" yields UNRECOGNIZED carrying
         * that name.
         */
        override fun forName(name: String): Severity = when (name) {
            "SEVERITY_UNSPECIFIED" -> SEVERITY_UNSPECIFIED

            "SEVERITY_INFO" -> SEVERITY_INFO

            "SEVERITY_BLOCK_RETRACT" -> SEVERITY_BLOCK_RETRACT

            "SEVERITY_MESSAGE_RETRACT" -> SEVERITY_MESSAGE_RETRACT

            else -> unrecognized(name = name)
        }

        /**
         * Covers wire numbers 0 to 3 only; 7, for example, yields UNRECOGNIZED instead of failing.
         */
        override fun forNumber(number: Int): Severity = when (number) {
            0 -> SEVERITY_UNSPECIFIED

            1 -> SEVERITY_INFO

            2 -> SEVERITY_BLOCK_RETRACT

            3 -> SEVERITY_MESSAGE_RETRACT

            else -> unrecognized(number = number)
        }

        /**
         * Returns the companion's entries under a separate name.
         */
        val _entriesForJs: List<Severity>
            get() = entries
    }
}
