/*
 * Models an enum as a sealed class of singleton objects plus an UNRECOGNIZED data class, so
 * numbers or names outside the known set still map to a value instead of failing. The companion
 * lists the known entries in order, maps numbers and names to them, and is handed to the
 * serializer.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Scenario.Serializer::class)
public sealed class Scenario(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<Scenario>(index, number, name, isKnown) {
  public companion object Companion : EnumCompanion<Scenario>() {
    public val _entriesForJs: List<Scenario>
      get() = super.entries

    /**
     * The order here matches each object's index 0 through 10, so a value's position in this list
     * equals its index.
     */
    override fun buildEntries(): List<Scenario> = kimiListOf(
      SCENARIO_UNSPECIFIED,
      SCENARIO_CHAT,
      SCENARIO_THINK,
      SCENARIO_DEEP_RESEARCH,
      SCENARIO_KODER,
      SCENARIO_K2,
      SCENARIO_OK_COMPUTER,
      SCENARIO_PROBLEM_SOLVE,
      SCENARIO_SLIDES,
      SCENARIO_K2D5,
      SCENARIO_KIMI_PLUS,
    )

    override fun unrecognized(number: Int, name: String): Scenario =
        UNRECOGNIZED(number, name)

    /**
     * Matching is exact and case-sensitive: "SCENARIO_CHAT" finds the object, but "scenario_chat"
     * falls through to the single-argument unrecognized overload.
     */
    override fun forName(name: String): Scenario = when(name) {
      "SCENARIO_UNSPECIFIED" -> SCENARIO_UNSPECIFIED
      "SCENARIO_DEEP_RESEARCH" -> SCENARIO_DEEP_RESEARCH
      "SCENARIO_K2" -> SCENARIO_K2
      "SCENARIO_OK_COMPUTER" -> SCENARIO_OK_COMPUTER
      "SCENARIO_KIMI_PLUS" -> SCENARIO_KIMI_PLUS
      "SCENARIO_PROBLEM_SOLVE" -> SCENARIO_PROBLEM_SOLVE
      "SCENARIO_KODER" -> SCENARIO_KODER
      "SCENARIO_THINK" -> SCENARIO_THINK
      "SCENARIO_CHAT" -> SCENARIO_CHAT
      "SCENARIO_K2D5" -> SCENARIO_K2D5
      "SCENARIO_SLIDES" -> SCENARIO_SLIDES
      else -> unrecognized(name = name)
    }

    /**
     * Any other number, such as 42 or -1, goes to the unrecognized fallback rather than throwing.
     */
    override fun forNumber(number: Int): Scenario = when(number) {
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
      10 -> SCENARIO_KIMI_PLUS
      else -> unrecognized(number)
    }

  }

  public object SCENARIO_UNSPECIFIED : Scenario(0, 0, "SCENARIO_UNSPECIFIED")

  public object SCENARIO_CHAT : Scenario(1, 1, "SCENARIO_CHAT")

  public object SCENARIO_THINK : Scenario(2, 2, "SCENARIO_THINK")

  public object SCENARIO_DEEP_RESEARCH : Scenario(3, 3, "SCENARIO_DEEP_RESEARCH")

  public object SCENARIO_KODER : Scenario(4, 4, "SCENARIO_KODER")

  public object SCENARIO_K2 : Scenario(5, 5, "SCENARIO_K2")

  public object SCENARIO_OK_COMPUTER : Scenario(6, 6, "SCENARIO_OK_COMPUTER")

  public object SCENARIO_PROBLEM_SOLVE : Scenario(7, 7, "SCENARIO_PROBLEM_SOLVE")

  public object SCENARIO_SLIDES : Scenario(8, 8, "SCENARIO_SLIDES")

  public object SCENARIO_K2D5 : Scenario(9, 9, "SCENARIO_K2D5")

  public object SCENARIO_KIMI_PLUS : Scenario(10, 10, "SCENARIO_KIMI_PLUS")

  /**
   * All unrecognized values share index 11, one past the last known entry, and pass isKnown false;
   * as a data class, two with equal number and name compare equal.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : Scenario(11, number, name, false)

  /**
   * Serialization works through EnumTypeKSerializer, using the Companion for lookups.
   */
  public class Serializer : EnumTypeKSerializer<Scenario>(Companion)
}
