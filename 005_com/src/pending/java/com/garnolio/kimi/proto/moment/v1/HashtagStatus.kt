/*
 * Hashtag statuses, each with a fixed wire number; forNumber maps numbers back, and the nested
 * Serializer is built from the generated serializer, entries and forNumber.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HashtagStatus.Serializer::class)
@KeepGeneratedSerializer
enum class HashtagStatus(
    val number: Int,
) {
    HASHTAG_STATUS_UNSPECIFIED(0),
    HASHTAG_STATUS_NORMAL(1),
    HASHTAG_STATUS_DELETED(2),
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<HashtagStatus>(generatedSerializer(), entries, ::forNumber)

    companion object {
        /**
         * Numbers outside 0–2 fall to UNRECOGNIZED, e.g. 5 or -1, so this lookup never throws.
         */
        fun forNumber(value: Int): HashtagStatus =
            when (value) {
                0 -> HASHTAG_STATUS_UNSPECIFIED
                1 -> HASHTAG_STATUS_NORMAL
                2 -> HASHTAG_STATUS_DELETED
                else -> UNRECOGNIZED
            }
    }
}
