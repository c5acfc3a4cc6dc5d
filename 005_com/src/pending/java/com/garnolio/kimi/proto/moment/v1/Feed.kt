/*
 * Holds one feed entry whose payload is either a moment or an interest card, plus an optional
 * recommendation event log. The payload fields are stored as nullable values, and each public
 * getter substitutes that type's default when the field is absent. Callers therefore use the
 * matching has-flag to tell an unset field from one set to its default, and dataCase to learn
 * which payload is present.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Feed(
    @SerialName("feedType")
    val feedType: FeedType = FeedType.forNumber(0),
    @SerialName("feedId")
    val feedId: String = "",
    @SerialName("moment")
    val _moment: Moment? = null,
    @SerialName("interestCard")
    val _interestCard: InterestCard? = null,
    @SerialName("recEventLog")
    val _recEventLog: RecEventLog? = null,
) {
    val moment: Moment
        get() = _moment ?: Moment.default

    val hasMoment: Boolean
        get() = _moment != null

    val interestCard: InterestCard
        get() = _interestCard ?: InterestCard.default

    val hasInterestCard: Boolean
        get() = _interestCard != null

    val recEventLog: RecEventLog
        get() = _recEventLog ?: RecEventLog.default

    val hasRecEventLog: Boolean
        get() = _recEventLog != null

    val feedTypeValue: Int
        get() = feedType.number

    /**
     * Moment is checked first, so an entry carrying both payloads reports MOMENT; recEventLog
     * plays no part in choosing the case.
     */
    val dataCase: DataCase
        get() = when {
            _moment != null -> DataCase.MOMENT
            _interestCard != null -> DataCase.INTEREST_CARD
            else -> DataCase.DATA_NOT_SET
        }

    enum class DataCase(val number: Int) {
        DATA_NOT_SET(0),
        MOMENT(3),
        INTEREST_CARD(5),
        ;
        companion object {
            /**
             * Unknown numbers fall back to DATA_NOT_SET rather than failing, so forNumber(4)
             * returns DATA_NOT_SET.
             */
            fun forNumber(number: Int): DataCase = when (number) {
                0 -> DATA_NOT_SET
                3 -> MOMENT
                5 -> INTEREST_CARD
                else -> DATA_NOT_SET
            }

        }
    }

    companion object {
        val default: Feed = Feed()
    }
}
