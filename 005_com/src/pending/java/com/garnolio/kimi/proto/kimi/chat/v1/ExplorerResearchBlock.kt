/*
 * Models a research block as one overall status plus an ordered list of steps, each carrying a
 * title, its own status, keywords and web-page results. Both levels share the nested Status enum,
 * which is serialized through forNumber so that numeric values map back to entries. The Value,
 * List and Count properties only read the fields.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ExplorerResearchBlock(
    val status: Status = Status.forNumber(0),
    val steps: List<Step> = kimiListOf(),
) {
    /**
     * UNRECOGNIZED reports -1 here, so a received 7 reads back as -1, not 7.
     */
    val statusValue: Int
        get() = status.number
    val stepsList: List<Step>
        get() = steps
    val stepsCount: Int
        get() = steps.size

    @Serializable(Status.Serializer::class)
    @KeepGeneratedSerializer
    enum class Status(val number: Int) {
        STATUS_UNSPECIFIED(0),
        STATUS_PENDING(1),
        STATUS_DONE(2),
        UNRECOGNIZED(-1),
        ;
        companion object {
            /**
             * Any number outside 0 to 2, for example 7, yields UNRECOGNIZED rather than throwing.
             */
            fun forNumber(value: Int): Status = when (value) {
                0 -> STATUS_UNSPECIFIED
                1 -> STATUS_PENDING
                2 -> STATUS_DONE
                else -> UNRECOGNIZED
            }
        }
        /**
         * The Serializer named on Status points here, so Step statuses and block statuses both
         * decode through forNumber.
         */
        class Serializer : EnumKSerializer<Status>(generatedSerializer(), entries, Status.Companion::forNumber)
    }
    @Serializable
    @Stable
    data class Step(
        val title: String = "",
        val status: Status = Status.forNumber(0),
        val keywords: List<String> = kimiListOf(),
        val webPages: List<SearchResultBase> = kimiListOf(),
    ) {
        val statusValue: Int
            get() = status.number
        val keywordsList: List<String>
            get() = keywords
        val keywordsCount: Int
            get() = keywords.size
        val webPagesList: List<SearchResultBase>
            get() = webPages
        val webPagesCount: Int
            get() = webPages.size
        companion object {
            /**
             * Equals Step(): empty title, STATUS_UNSPECIFIED, no keywords and no web pages.
             */
            @Stable
            val default: Step = Step()
        }
    }
    companion object {
        /**
         * Equals ExplorerResearchBlock(): STATUS_UNSPECIFIED with no steps.
         */
        @Stable
        val default: ExplorerResearchBlock = ExplorerResearchBlock()
    }
}
