package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * Numbers run 0 to 9 with no gaps; a new entry needs both its own number here and a matching
 * branch in forNumber.
 */
@KeepGeneratedSerializer
@Serializable(with = Scenario.Serializer::class)
public enum class Scenario(
  public val number: Int,
) {
  SCENARIO_UNSPECIFIED(0),
  SCENARIO_CHAT(1),
  SCENARIO_THINK(2),
  SCENARIO_DEEP_RESEARCH(3),
  SCENARIO_KODER(4),
  SCENARIO_K2(5),
  SCENARIO_OK_COMPUTER(6),
  SCENARIO_PROBLEM_SOLVE(7),
  SCENARIO_SLIDES(8),
  SCENARIO_K2D5(9),
  /**
   * An unrecognized value for [Scenario].
   *
   * This value can be observed when using protos with newer
   * versions of schemas that add variants which are not yet
   * recognized by the current runtime.
   */
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<Scenario>(
    generatedSerializer(),
    Scenario.entries,
    Scenario::forNumber,
  )

  public companion object {
    /**
     * Anything from 10 upward, or any negative number, decodes to UNRECOGNIZED, so older clients
     * still parse messages that carry newer scenarios.
     */
    public fun forNumber(number: Int): Scenario = when (number) {
      0 -> SCENARIO_UNSPECIFIED
      1 -> SCENARIO_CHAT
      2 -> SCENARIO_THINK
      3 -> SCENARIO_DEEP_RESEARCH
      4 -> SCENARIO_KODER
      5 -> SCENARIO_K2
      6 -> SCENARIO_OK_COMPUTER
      7 -> SCENARIO_PROBLEM_SOLVE
      8 -> SCENARIO_SLIDES
      9 -> SCENARIO_K2D5
      else -> UNRECOGNIZED
    }
  }
}
