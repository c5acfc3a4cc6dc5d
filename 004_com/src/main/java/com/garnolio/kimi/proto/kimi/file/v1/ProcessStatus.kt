/*
 * Models a processing status as a closed set of five known values plus an UNRECOGNIZED case that
 * carries any number and name outside that set. The companion turns a number or a name into an
 * instance: known inputs return the matching singleton, and anything else goes to unrecognized.
 * Serializer hands the companion object to EnumTypeKSerializer, which performs the conversion
 * during serialization.
 */
package com.garnolio.kimi.proto.kimi.file.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = ProcessStatus.Serializer::class)
sealed class ProcessStatus(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<ProcessStatus>(index, number, name, isKnown) {
    object PROCESS_STATUS_UNSPECIFIED : ProcessStatus(0, 0, "PROCESS_STATUS_UNSPECIFIED")

    object PROCESS_STATUS_PENDING : ProcessStatus(1, 1, "PROCESS_STATUS_PENDING")

    object PROCESS_STATUS_PROCESSING : ProcessStatus(2, 2, "PROCESS_STATUS_PROCESSING")

    object PROCESS_STATUS_SUCCESS : ProcessStatus(3, 3, "PROCESS_STATUS_SUCCESS")

    object PROCESS_STATUS_FAILED : ProcessStatus(4, 4, "PROCESS_STATUS_FAILED")

    // Holds a value not known to this version of the schema.
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : ProcessStatus(5, number, name, false)

    /**
     * The companion object, not an instance, is passed because it holds the number and name
     * lookups below.
     */
    class Serializer : EnumTypeKSerializer<ProcessStatus>(ProcessStatus)

    companion object : EnumCompanion<ProcessStatus>() {
        /**
         * Returns entries, with the getter's JVM name fixed as get_entriesForJs.
         */
        val _entriesForJs: List<ProcessStatus>
            @JvmName("get_entriesForJs") get() = entries

        /**
         * Only the five known values appear here, in index order 0 to 4; UNRECOGNIZED values are
         * never listed.
         */
        override fun buildEntries(): List<ProcessStatus> =
            kimiListOf(
                PROCESS_STATUS_UNSPECIFIED,
                PROCESS_STATUS_PENDING,
                PROCESS_STATUS_PROCESSING,
                PROCESS_STATUS_SUCCESS,
                PROCESS_STATUS_FAILED,
            )

        /**
         * For example, 3 returns PROCESS_STATUS_SUCCESS, while 7 returns a new UNRECOGNIZED whose
         * number is 7.
         */
        override fun forNumber(number: Int): ProcessStatus =
            when (number) {
                0 -> PROCESS_STATUS_UNSPECIFIED
                1 -> PROCESS_STATUS_PENDING
                2 -> PROCESS_STATUS_PROCESSING
                3 -> PROCESS_STATUS_SUCCESS
                4 -> PROCESS_STATUS_FAILED
                else -> unrecognized(number)
            }

        /**
         * Matching is exact and case-sensitive, so "process_status_failed" falls through to an
         * UNRECOGNIZED holding that name.
         */
        override fun forName(name: String): ProcessStatus =
            when (name) {
                "PROCESS_STATUS_UNSPECIFIED" -> PROCESS_STATUS_UNSPECIFIED
                "PROCESS_STATUS_PENDING" -> PROCESS_STATUS_PENDING
                "PROCESS_STATUS_PROCESSING" -> PROCESS_STATUS_PROCESSING
                "PROCESS_STATUS_SUCCESS" -> PROCESS_STATUS_SUCCESS
                "PROCESS_STATUS_FAILED" -> PROCESS_STATUS_FAILED
                else -> unrecognized(name = name)
            }

        override fun unrecognized(
            number: Int,
            name: String,
        ): ProcessStatus {
            // Each call builds a fresh instance with index 5, and as a data class two such values
            // are equal when their number and name match.
            return UNRECOGNIZED(number, name)
        }
    }
}
