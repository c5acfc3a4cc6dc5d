/*
 * Lists the feedback categories, each tied to a fixed integer, and maps integers back to them.
 * Serialization goes through the nested Serializer, which passes the generated serializer, every
 * entry and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(FeedbackType.Serializer::class)
enum class FeedbackType(val number: Int) {
    FEEDBACK_TYPE_UNSPECIFIED(0),
    FEEDBACK_TYPE_GENERAL(1),
    FEEDBACK_TYPE_KIMI_V(2),
    FEEDBACK_TYPE_GEN_IMAGE(3),
    FEEDBACK_TYPE_SEARCH(4),
    FEEDBACK_TYPE_MEDIA_QUOTE(5),
    UNRECOGNIZED(-1)
    ;

    class Serializer : EnumKSerializer<FeedbackType>(
      Companion.generatedSerializer(),
      FeedbackType.entries,
      FeedbackType::forNumber
    )

    companion object {
        /**
         * Maps 0 through 5 to their entries and anything else, such as 6 or -1, to UNRECOGNIZED,
         * so any Int gives a result.
         */
        fun forNumber(number: Int): FeedbackType {
            return when (number) {
                0 -> FEEDBACK_TYPE_UNSPECIFIED
                1 -> FEEDBACK_TYPE_GENERAL
                2 -> FEEDBACK_TYPE_KIMI_V
                3 -> FEEDBACK_TYPE_GEN_IMAGE
                4 -> FEEDBACK_TYPE_SEARCH
                5 -> FEEDBACK_TYPE_MEDIA_QUOTE
                else -> UNRECOGNIZED
            }
        }
    }
}
