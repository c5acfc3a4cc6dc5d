/*
 * Holds one serializable feed entry: a type, an id, and up to three optional payloads stored as
 * nullable fields under their wire names. The public payload getters never return null; they fall
 * back to a default-constructed payload, so callers use the has flags to tell an absent payload
 * from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Feed(
    val feedType: com.garnolio.kimi.proto.moment.v1.FeedType = com.garnolio.kimi.proto.moment.v1.FeedType.forNumber(
        0
    ),
    @get:JvmName("getFeedId") val feedId: kotlin.String = "",
    @SerialName("moment") val _moment: com.garnolio.kimi.proto.moment.v1.Moment? = null,
    @SerialName("interestCard") val _interestCard: com.garnolio.kimi.proto.moment.v1.InterestCard? = null,
    @SerialName("recEventLog") val _recEventLog: com.garnolio.kimi.proto.moment.v1.RecEventLog? = null,
) {
    val feedTypeValue: Int
        get() = feedType.number

    /**
     * While _moment is null, each read builds a new Moment().
     */
    val moment: com.garnolio.kimi.proto.moment.v1.Moment
        get() = _moment ?: com.garnolio.kimi.proto.moment.v1.Moment()

    val hasMoment: Boolean
        get() = _moment != null

    val interestCard: com.garnolio.kimi.proto.moment.v1.InterestCard
        get() = _interestCard ?: com.garnolio.kimi.proto.moment.v1.InterestCard()

    val hasInterestCard: Boolean
        get() = _interestCard != null

    val recEventLog: com.garnolio.kimi.proto.moment.v1.RecEventLog
        get() = _recEventLog ?: com.garnolio.kimi.proto.moment.v1.RecEventLog()

    val hasRecEventLog: Boolean
        get() = _recEventLog != null

    val dataCase: Feed.DataCase
        get() = when {
            _moment != null -> Feed.DataCase.MOMENT
            _interestCard != null -> Feed.DataCase.INTEREST_CARD
            else -> Feed.DataCase.DATA_NOT_SET
        }

    enum class DataCase(@get:JvmName("getNumber") val number: Int) {
        DATA_NOT_SET(0),
        MOMENT(3),
        INTEREST_CARD(5);

        companion object {
            /**
             * Any unknown number also falls back to DATA_NOT_SET, so forNumber(4) gives
             * DATA_NOT_SET.
             */
            fun forNumber(value: Int): DataCase = when (value) {
                3 -> MOMENT
                5 -> INTEREST_CARD
                0 -> DATA_NOT_SET
                else -> DATA_NOT_SET
            }
        }
    }
}
