/*
 * Holds one membership record decoded with kotlinx.serialization. Optional fields live in nullable
 * underscore-prefixed properties under their JSON names. Non-null getters expose them and fall
 * back to shared default instances, and each has flag reports whether the value was present. Enum
 * fields are also readable as numeric codes. Time strings are converted to milliseconds on first
 * read and cached, and extraCase reports which extra payload is populated.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Membership(
    val id: String = "",
    val userId: String = "",
    val feature: Feature = Feature.forNumber(0),
    val leftCount: Int = 0,
    val totalCount: Int = 0,
    val level: com.garnolio.kimi.proto.userctx.v1.Membership.Level =
        com.garnolio.kimi.proto.userctx.v1.Membership.Level.forNumber(0),
    @SerialName("startTime")
    val _startTime: String? = null,
    @SerialName("endTime")
    val _endTime: String? = null,
    @SerialName("goods")
    val _goods: Goods? = null,
    val status: MembershipStatus = MembershipStatus.forNumber(0),
    val unlimited: Boolean = false,
    val strategy: FeatureStrategy = FeatureStrategy.forNumber(0),
    @SerialName("deepResearch")
    val _deepResearch: DeepResearchExtra? = null,
    @SerialName("okComputer")
    val _okComputer: OkComputerExtra? = null,
    @SerialName("thinkingMode")
    val _thinkingMode: ThinkingModeExtra? = null,
    @SerialName("bananaSlides")
    val _bananaSlides: BananaSlidesExtra? = null,
    @SerialName("normalSlides")
    val _normalSlides: NormalSlidesExtra? = null
) {
  /**
   * Gives the five extra payloads fixed numeric codes, with 0 reserved for no payload.
   */
  enum class ExtraCase(val number: Int) {
    EXTRA_NOT_SET(0),
    DEEP_RESEARCH(20),
    OK_COMPUTER(21),
    THINKING_MODE(22),
    BANANA_SLIDES(23),
    NORMAL_SLIDES(24);

    companion object {
      /**
       * Maps a code back to its constant; any unlisted code, such as 25 or -1, yields
       * EXTRA_NOT_SET instead of throwing.
       */
      fun forNumber(value: Int): ExtraCase = when (value) {
        EXTRA_NOT_SET.number -> EXTRA_NOT_SET
        DEEP_RESEARCH.number -> DEEP_RESEARCH
        OK_COMPUTER.number -> OK_COMPUTER
        THINKING_MODE.number -> THINKING_MODE
        BANANA_SLIDES.number -> BANANA_SLIDES
        NORMAL_SLIDES.number -> NORMAL_SLIDES
        else -> EXTRA_NOT_SET
      }
    }
  }

  /**
   * Memo for startTimeMillis; as a body property it starts null on every construction, including
   * copy(), and serialization skips it.
   */
  @Transient
  private var startTimeMillisCached: Long? = null

  @Transient
  private var endTimeMillisCached: Long? = null

  val featureValue: Int
    get() = feature.number

  val levelValue: Int
    get() = level.number

  /**
   * An absent value reads as the epoch string, so check hasStartTime to tell a missing time from a
   * real epoch value.
   */
  val startTime: String
    get() = _startTime ?: "1970-01-01T00:00:00Z"

  val hasStartTime: Boolean
    get() = _startTime != null

  /**
   * Converts the raw, possibly null string once and stores the result, so later reads skip the
   * conversion.
   */
  val startTimeMillis: Long
    get() = startTimeMillisCached ?: this._startTime.toTimeMillis().also {
      startTimeMillisCached = it
    }

  val endTime: String
    get() = _endTime ?: "1970-01-01T00:00:00Z"

  val hasEndTime: Boolean
    get() = _endTime != null

  val endTimeMillis: Long
    get() = endTimeMillisCached ?: this._endTime.toTimeMillis().also {
      endTimeMillisCached = it
    }

  /**
   * Same pattern as the optional messages below: the getter never returns null, and hasGoods keeps
   * the presence information.
   */
  val goods: Goods
    get() = _goods ?: Goods.default

  val hasGoods: Boolean
    get() = _goods != null

  val statusValue: Int
    get() = status.number

  val strategyValue: Int
    get() = strategy.number

  val deepResearch: DeepResearchExtra
    get() = _deepResearch ?: DeepResearchExtra.default

  val hasDeepResearch: Boolean
    get() = _deepResearch != null

  val okComputer: OkComputerExtra
    get() = _okComputer ?: OkComputerExtra.default

  val hasOkComputer: Boolean
    get() = _okComputer != null

  val thinkingMode: ThinkingModeExtra
    get() = _thinkingMode ?: ThinkingModeExtra.default

  val hasThinkingMode: Boolean
    get() = _thinkingMode != null

  val bananaSlides: BananaSlidesExtra
    get() = _bananaSlides ?: BananaSlidesExtra.default

  val hasBananaSlides: Boolean
    get() = _bananaSlides != null

  val normalSlides: NormalSlidesExtra
    get() = _normalSlides ?: NormalSlidesExtra.default

  val hasNormalSlides: Boolean
    get() = _normalSlides != null

  /**
   * Checks the payloads in a fixed order, so the earliest one set wins; with deepResearch and
   * okComputer both non-null the result is DEEP_RESEARCH.
   */
  val extraCase: ExtraCase
    get() {
      return when {
        _deepResearch != null -> ExtraCase.DEEP_RESEARCH
        _okComputer != null -> ExtraCase.OK_COMPUTER
        _thinkingMode != null -> ExtraCase.THINKING_MODE
        _bananaSlides != null -> ExtraCase.BANANA_SLIDES
        _normalSlides != null -> ExtraCase.NORMAL_SLIDES
        else -> ExtraCase.EXTRA_NOT_SET
      }
    }

  companion object {
    /**
     * Shared all-defaults instance whose JVM getter is named getDefaultInstance; Default returns
     * this same object.
     */
    @get:JvmName("getDefaultInstance")
    val default: Membership = Membership()
    val Default: Membership get() = default
  }
}
