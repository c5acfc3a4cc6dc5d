/*
 * Models a protobuf-style enum of stage names as a sealed class. Each known value is a singleton
 * object carrying its list index, its wire number and its name, while UNRECOGNIZED holds any other
 * number or name with isKnown false. The companion builds the ordered entry list and maps names
 * and numbers to values, falling back to unrecognized. The nested Serializer hands that companion
 * to EnumTypeKSerializer for kotlinx.serialization.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = StageName.Serializer::class)
sealed class StageName(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<StageName>(index, number, name, isKnown) {
    /**
     * Entries, name lookup and number lookup all live here, so a new value needs its object added
     * to buildEntries, forName and forNumber together.
     */
    companion object : EnumCompanion<StageName>() {
        /** Entry list exposed under a separate name for the JS target. */
        val _entriesForJs: List<StageName>
            get() = entries

        /**
         * Positions in this list equal each object's index argument, 0 through 10, not its wire
         * number.
         */
        override fun buildEntries(): List<StageName> = kimiListOf(
            STAGE_NAME_UNSPECIFIED,
            STAGE_NAME_RESEARCH,
            STAGE_NAME_REPORT,
            STAGE_NAME_OUTLINE,
            STAGE_NAME_PART_REPORT,
            STAGE_NAME_FINAL_REPORT,
            STAGE_NAME_HTML_REPORT,
            STAGE_NAME_CLARIFY,
            STAGE_NAME_THINKING,
            STAGE_NAME_OKC_REACT,
            STAGE_NAME_SUMMARY
        )

        override fun unrecognized(number: Int, name: String): StageName = UNRECOGNIZED(
            number,
            name
        )

        /**
         * Matches the exact, case-sensitive constant name; any other string becomes an
         * UNRECOGNIZED built from the name alone.
         */
        override fun forName(name: String): StageName {
            return when (name) {
                "STAGE_NAME_UNSPECIFIED" -> STAGE_NAME_UNSPECIFIED
                "STAGE_NAME_RESEARCH" -> STAGE_NAME_RESEARCH
                "STAGE_NAME_REPORT" -> STAGE_NAME_REPORT
                "STAGE_NAME_OUTLINE" -> STAGE_NAME_OUTLINE
                "STAGE_NAME_PART_REPORT" -> STAGE_NAME_PART_REPORT
                "STAGE_NAME_FINAL_REPORT" -> STAGE_NAME_FINAL_REPORT
                "STAGE_NAME_HTML_REPORT" -> STAGE_NAME_HTML_REPORT
                "STAGE_NAME_CLARIFY" -> STAGE_NAME_CLARIFY
                "STAGE_NAME_THINKING" -> STAGE_NAME_THINKING
                "STAGE_NAME_OKC_REACT" -> STAGE_NAME_OKC_REACT
                "STAGE_NAME_SUMMARY" -> STAGE_NAME_SUMMARY
                else -> unrecognized(
                    name = name
                )
            }
        }

        /**
         * Wire numbers are sparse: 8 to 10, 12 to 20, 22 to 30, negatives and anything above 31
         * all fall to UNRECOGNIZED, while forNumber(21) returns STAGE_NAME_OKC_REACT, whose index
         * is 9.
         */
        override fun forNumber(number: Int): StageName {
            return when (number) {
                0 -> STAGE_NAME_UNSPECIFIED
                1 -> STAGE_NAME_RESEARCH
                2 -> STAGE_NAME_REPORT
                3 -> STAGE_NAME_OUTLINE
                4 -> STAGE_NAME_PART_REPORT
                5 -> STAGE_NAME_FINAL_REPORT
                6 -> STAGE_NAME_HTML_REPORT
                7 -> STAGE_NAME_CLARIFY
                11 -> STAGE_NAME_THINKING
                21 -> STAGE_NAME_OKC_REACT
                31 -> STAGE_NAME_SUMMARY
                else -> unrecognized(
                    number
                )
            }
        }
    }

    object STAGE_NAME_UNSPECIFIED : StageName(
        0,
        0,
        "STAGE_NAME_UNSPECIFIED"
    )

    object STAGE_NAME_RESEARCH : StageName(
        1,
        1,
        "STAGE_NAME_RESEARCH"
    )

    object STAGE_NAME_REPORT : StageName(
        2,
        2,
        "STAGE_NAME_REPORT"
    )

    object STAGE_NAME_OUTLINE : StageName(
        3,
        3,
        "STAGE_NAME_OUTLINE"
    )

    object STAGE_NAME_PART_REPORT : StageName(
        4,
        4,
        "STAGE_NAME_PART_REPORT"
    )

    object STAGE_NAME_FINAL_REPORT : StageName(
        5,
        5,
        "STAGE_NAME_FINAL_REPORT"
    )

    object STAGE_NAME_HTML_REPORT : StageName(
        6,
        6,
        "STAGE_NAME_HTML_REPORT"
    )

    object STAGE_NAME_CLARIFY : StageName(
        7,
        7,
        "STAGE_NAME_CLARIFY"
    )

    /**
     * From here on index and number differ: index 8 is the list position, 11 is the wire value.
     */
    object STAGE_NAME_THINKING : StageName(
        8,
        11,
        "STAGE_NAME_THINKING"
    )

    object STAGE_NAME_OKC_REACT : StageName(
        9,
        21,
        "STAGE_NAME_OKC_REACT"
    )

    object STAGE_NAME_SUMMARY : StageName(
        10,
        31,
        "STAGE_NAME_SUMMARY"
    )

    /**
     * All unrecognized values share index 11, one past the last known entry, and keep the raw
     * number and name they were built from; as a data class, two with equal number and name
     * compare equal.
     */
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : StageName(
        11,
        number,
        name,
        isKnown = false
    )

    class Serializer : EnumTypeKSerializer<StageName>(Companion)
}
