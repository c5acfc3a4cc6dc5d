/*
 * Lists time units with integer codes 0 through 5 and a lookup from code to unit, serialized
 * through a custom serializer built on the generated one.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = TimeUnit.Serializer::class)
public enum class TimeUnit(
  public val number: Int,
) {
  TIME_UNIT_UNSPECIFIED(0),
  TIME_UNIT_DAY(1),
  TIME_UNIT_WEEK(2),
  TIME_UNIT_MONTH(3),
  TIME_UNIT_YEAR(4),
  /**
   * TIME_UNIT_MINUTE has code 5, after TIME_UNIT_YEAR, so codes do not follow unit size;
   * forNumber(5) returns it.
   */
  TIME_UNIT_MINUTE(5),
  UNRECOGNIZED(-1),
  ;

  public class Serializer :
      EnumKSerializer<TimeUnit>(
        serializer = TimeUnit.generatedSerializer(),
        entries = entries,
        forNumber = ::forNumber,
      )

  public companion object {
    public fun forNumber(`value`: Int): TimeUnit = when (value) {
      0 -> TIME_UNIT_UNSPECIFIED
      1 -> TIME_UNIT_DAY
      2 -> TIME_UNIT_WEEK
      3 -> TIME_UNIT_MONTH
      4 -> TIME_UNIT_YEAR
      5 -> TIME_UNIT_MINUTE
      else -> UNRECOGNIZED
    }
  }
}
