/*
 * Maps feed types to fixed wire numbers and back; the nested Serializer passes the generated
 * serializer, the entries list and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = FeedType.Serializer::class)
public enum class FeedType(public val number: Int) {
    FEED_TYPE_UNSPECIFIED(0),
    FEED_TYPE_MOMENT(1),
    FEED_TYPE_INTEREST_CARD(2),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * Numbers without a case, such as 3, become UNRECOGNIZED instead of throwing.
         */
        public fun forNumber(number: Int): FeedType = when (number) {
            0 -> FEED_TYPE_UNSPECIFIED
            1 -> FEED_TYPE_MOMENT
            2 -> FEED_TYPE_INTEREST_CARD
            else -> UNRECOGNIZED
        }
    }

    public class Serializer : EnumKSerializer<FeedType>(generatedSerializer(), entries, FeedType.Companion::forNumber)
}
