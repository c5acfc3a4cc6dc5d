/*
 * Holds one serializable feed entry whose optional payloads are stored as nullable fields and read
 * through non-null getters that fall back to defaults. The has-flags tell whether a payload was
 * actually set, and dataCase reports which one is present.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Feed(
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
  public val feedTypeValue: Int
    get() = feedType.number

  public val moment: Moment
    get() = _moment ?: Moment.default

  public val hasMoment: Boolean
    get() = _moment != null

  public val interestCard: InterestCard
    get() = _interestCard ?: InterestCard.default

  public val hasInterestCard: Boolean
    get() = _interestCard != null

  /**
   * Unlike moment and interestCard, this fallback builds a fresh RecEventLog() on each read
   * instead of returning a shared default.
   */
  public val recEventLog: RecEventLog
    get() = _recEventLog ?: RecEventLog()

  public val hasRecEventLog: Boolean
    get() = _recEventLog != null

  public val dataCase: DataCase
    get() = when {
      // If both payloads are set, MOMENT wins. The recEventLog never affects the case.
      _moment != null -> DataCase.MOMENT
      _interestCard != null -> DataCase.INTEREST_CARD
      else -> DataCase.DATA_NOT_SET
    }

  public enum class DataCase(
    public val number: Int,
  ) {
    DATA_NOT_SET(0),
    MOMENT(3),
    INTEREST_CARD(5),
    ;

    public companion object {
      public fun forNumber(value: Int): DataCase = when (value) {
        3 -> MOMENT
        5 -> INTEREST_CARD
        else -> DATA_NOT_SET
      }
    }
  }

  public companion object {
    private val Default: Feed = Feed()

    public val `default`: Feed
      get() = Default
  }
}
