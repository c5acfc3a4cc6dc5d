/*
 * Models a protobuf-style enum as a sealed class: six known singletons whose index equals their
 * number, plus an UNRECOGNIZED case for values outside that set. The companion maps names and
 * numbers to cases and supplies the entry list. The Serializer hands that companion to
 * EnumTypeKSerializer for kotlinx serialization.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = FeedbackType.Serializer::class)
public sealed class FeedbackType(
    index: kotlin.Int,
    number: kotlin.Int,
    name: kotlin.String,
    isKnown: Boolean = true
) : EnumType<FeedbackType>(index, number, name, isKnown) {
    public object FEEDBACK_TYPE_UNSPECIFIED : FeedbackType(0, 0, "FEEDBACK_TYPE_UNSPECIFIED")

    public object FEEDBACK_TYPE_GENERAL : FeedbackType(1, 1, "FEEDBACK_TYPE_GENERAL")

    public object FEEDBACK_TYPE_KIMI_V : FeedbackType(2, 2, "FEEDBACK_TYPE_KIMI_V")

    public object FEEDBACK_TYPE_GEN_IMAGE : FeedbackType(3, 3, "FEEDBACK_TYPE_GEN_IMAGE")

    public object FEEDBACK_TYPE_SEARCH : FeedbackType(4, 4, "FEEDBACK_TYPE_SEARCH")

    public object FEEDBACK_TYPE_MEDIA_QUOTE : FeedbackType(5, 5, "FEEDBACK_TYPE_MEDIA_QUOTE")

    /**
     * Catch-all case: it always has index 6 and isKnown false, but keeps the incoming number and
     * name, so forNumber(9) yields a case with number 9.
     */
    public data class UNRECOGNIZED(
        override val number: kotlin.Int,
        override val name: kotlin.String
    ) : FeedbackType(6, number, name, false)

    public class Serializer :
        EnumTypeKSerializer<FeedbackType>(enumCompanion = Companion)

    public companion object : EnumCompanion<FeedbackType>() {
        val _entriesForJs: List<FeedbackType>
            get() = super.entries

        /**
         * Known cases in index order; UNRECOGNIZED is left out, so this list has six entries.
         */
        override fun buildEntries(): List<FeedbackType> = kimiListOf(
            FEEDBACK_TYPE_UNSPECIFIED,
            FEEDBACK_TYPE_GENERAL,
            FEEDBACK_TYPE_KIMI_V,
            FEEDBACK_TYPE_GEN_IMAGE,
            FEEDBACK_TYPE_SEARCH,
            FEEDBACK_TYPE_MEDIA_QUOTE
        )

        override fun unrecognized(number: Int, name: String): FeedbackType =
            UNRECOGNIZED(number, name)

        /**
         * Exact, case-sensitive match on the constant name; any other string becomes UNRECOGNIZED
         * carrying that name.
         */
        override fun forName(name: String): FeedbackType = when (name) {
            "FEEDBACK_TYPE_UNSPECIFIED" -> FEEDBACK_TYPE_UNSPECIFIED
            "FEEDBACK_TYPE_GENERAL" -> FEEDBACK_TYPE_GENERAL
            "FEEDBACK_TYPE_KIMI_V" -> FEEDBACK_TYPE_KIMI_V
            "FEEDBACK_TYPE_GEN_IMAGE" -> FEEDBACK_TYPE_GEN_IMAGE
            "FEEDBACK_TYPE_SEARCH" -> FEEDBACK_TYPE_SEARCH
            "FEEDBACK_TYPE_MEDIA_QUOTE" -> FEEDBACK_TYPE_MEDIA_QUOTE
            else -> unrecognized(name = name)
        }

        /**
         * Numbers 0 through 5 map to the known singletons; negatives and anything above 5 fall
         * back to UNRECOGNIZED.
         */
        override fun forNumber(number: Int): FeedbackType = when (number) {
            0 -> FEEDBACK_TYPE_UNSPECIFIED
            1 -> FEEDBACK_TYPE_GENERAL
            2 -> FEEDBACK_TYPE_KIMI_V
            3 -> FEEDBACK_TYPE_GEN_IMAGE
            4 -> FEEDBACK_TYPE_SEARCH
            5 -> FEEDBACK_TYPE_MEDIA_QUOTE
            else -> unrecognized(number)
        }
    }
}
