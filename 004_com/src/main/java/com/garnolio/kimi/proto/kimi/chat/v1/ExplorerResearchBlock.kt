/*
 * Models a research block as an overall status plus an ordered list of steps, each with a title,
 * its own status, search keywords and web page results, serialized under fixed field names. Block
 * and step share one Status type, whose companion maps known numbers and names to fixed objects
 * and anything else to an UNRECOGNIZED value keeping the raw input.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so ExplorerResearchBlock() equals Default: status STATUS_UNSPECIFIED
 * from forNumber(0) and no steps.
 */
@Serializable
@Stable
data class ExplorerResearchBlock(
    @SerialName("status")
    val status: Status = Status.forNumber(0),
    @SerialName("steps")
    val steps: List<Step> = kimiListOf(),
) {
    /**
     * For a status read as 7, status is UNRECOGNIZED(7, ...) and this returns 7, so the raw number
     * is kept.
     */
    val statusValue: Int get() = status.number

    val stepsList: List<Step> get() = steps
    val stepsCount: Int get() = steps.size

    companion object {
        val Default: ExplorerResearchBlock = ExplorerResearchBlock()
        /**
         * Java callers see getDefaultInstance(), which returns the shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ExplorerResearchBlock get() = Default
    }

    @Serializable
    @Stable
    data class Step(
        @SerialName("title")
        val title: String = "",
        @SerialName("status")
        val status: Status = Status.forNumber(0),
        @SerialName("keywords")
        val keywords: List<String> = kimiListOf(),
        @SerialName("webPages")
        val webPages: List<SearchResultBase> = kimiListOf(),
    ) {
        val statusValue: Int get() = status.number

        val keywordsList: List<String> get() = keywords
        val keywordsCount: Int get() = keywords.size

        val webPagesList: List<SearchResultBase> get() = webPages
        val webPagesCount: Int get() = webPages.size

        companion object {
            val Default: Step = Step()
            @get:JvmName("getDefaultInstance")
            val default: Step get() = Default
        }
    }

    @Serializable(with = Status.Serializer::class)
    sealed class Status private constructor(
        ordinal: Int,
        number: Int,
        name: String,
        isOpen: Boolean = true
    ) : EnumType<Status>(ordinal, number, name, isOpen) {
        object STATUS_UNSPECIFIED : Status(0, 0, "STATUS_UNSPECIFIED")
        object STATUS_PENDING : Status(1, 1, "STATUS_PENDING")
        object STATUS_DONE : Status(2, 2, "STATUS_DONE")
        /**
         * Every unrecognized value shares ordinal 3 and is the only case passing false for isOpen;
         * number and name come from the input.
         */
        data class UNRECOGNIZED(override val number: Int, override val name: String) : Status(3, number, name, false)

        companion object : EnumCompanion<Status>() {
            val _entriesForJs: List<Status> get() = entries

            /**
             * forNumber(2) yields STATUS_DONE; forNumber(5) yields UNRECOGNIZED with number 5.
             */
            override fun forNumber(number: Int): Status = when (number) {
                0 -> STATUS_UNSPECIFIED
                1 -> STATUS_PENDING
                2 -> STATUS_DONE
                else -> unrecognized(number)
            }

            /**
             * Matching is exact and case-sensitive, so "status_done" falls through to
             * unrecognized.
             */
            override fun forName(name: String): Status = when (name) {
                "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
                "STATUS_PENDING" -> STATUS_PENDING
                "STATUS_DONE" -> STATUS_DONE
                else -> unrecognized(name = name)
            }

            override fun unrecognized(number: Int, name: String): Status = UNRECOGNIZED(number, name)
            /**
             * Lists only the three known constants in number order; UNRECOGNIZED values are not
             * entries.
             */
            override fun buildEntries(): List<Status> = kimiListOf(
                STATUS_UNSPECIFIED,
                STATUS_PENDING,
                STATUS_DONE,
            )
        }

        /**
         * Passes this companion to EnumTypeKSerializer, which does the encoding and decoding.
         */
        class Serializer : EnumTypeKSerializer<Status>(Companion)
    }
}
