/*
 * Models a closed set of time units as a sealed class of singleton objects, each with a fixed wire
 * number and name. An UNRECOGNIZED case holds values that are not in that set. The companion
 * object is passed to Serializer and maps names and numbers to entries. Any unknown input is
 * routed to unrecognized rather than matched, so the raw number or name is kept.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = TimeUnit.Serializer::class)
public sealed class TimeUnit(
  number: Int,
  index: Int,
  name: String,
  useJsName: Boolean = true
) : EnumType<TimeUnit>(number, index, name, useJsName) {
  public object TIME_UNIT_UNSPECIFIED : TimeUnit(
    0,
    0,
    "TIME_UNIT_UNSPECIFIED"
  )

  public object TIME_UNIT_DAY : TimeUnit(
    1,
    1,
    "TIME_UNIT_DAY"
  )

  public object TIME_UNIT_WEEK : TimeUnit(
    2,
    2,
    "TIME_UNIT_WEEK"
  )

  public object TIME_UNIT_MONTH : TimeUnit(
    3,
    3,
    "TIME_UNIT_MONTH"
  )

  public object TIME_UNIT_YEAR : TimeUnit(
    4,
    4,
    "TIME_UNIT_YEAR"
  )

  public object TIME_UNIT_MINUTE : TimeUnit(
    5,
    5,
    "TIME_UNIT_MINUTE"
  )

  /**
   * Holds a wire number or name that matches no listed entry, so the value is kept instead of
   * dropped; its useJsName flag is false.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String
  ) : TimeUnit(6, number, name, false)

  public class Serializer : EnumTypeKSerializer<TimeUnit>(Companion)

  public companion object : EnumCompanion<TimeUnit>() {
    /**
     * Returns the [EnumType] entries in the order they are defined
     */
    public val _entriesForJs: List<TimeUnit>
      get() = entries
    override fun buildEntries(): List<TimeUnit> = kimiListOf(
      TIME_UNIT_UNSPECIFIED,
      TIME_UNIT_DAY,
      TIME_UNIT_WEEK,
      TIME_UNIT_MONTH,
      TIME_UNIT_YEAR,
      TIME_UNIT_MINUTE
    )

    public override fun unrecognized(number: Int, name: String): TimeUnit =
        UNRECOGNIZED(number,
        name)

    /**
     * Matching is exact on the full constant name, so "DAY" or "time_unit_day" falls through to
     * unrecognized.
     */
    public override fun forName(name: String): TimeUnit = when (name) {
      "TIME_UNIT_UNSPECIFIED" -> TIME_UNIT_UNSPECIFIED
      "TIME_UNIT_DAY" -> TIME_UNIT_DAY
      "TIME_UNIT_WEEK" -> TIME_UNIT_WEEK
      "TIME_UNIT_MONTH" -> TIME_UNIT_MONTH
      "TIME_UNIT_YEAR" -> TIME_UNIT_YEAR
      "TIME_UNIT_MINUTE" -> TIME_UNIT_MINUTE
      else -> unrecognized(name = name)
    }

    /**
     * For example, forNumber(3) gives TIME_UNIT_MONTH, while forNumber(9) falls through to
     * unrecognized(9).
     */
    public override fun forNumber(number: Int): TimeUnit = when (number) {
      0 -> TIME_UNIT_UNSPECIFIED
      1 -> TIME_UNIT_DAY
      2 -> TIME_UNIT_WEEK
      3 -> TIME_UNIT_MONTH
      4 -> TIME_UNIT_YEAR
      5 -> TIME_UNIT_MINUTE
      else -> unrecognized(number)
    }
  }
}
