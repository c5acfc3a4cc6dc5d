/*
 * Models the chat Reason protocol enum as a sealed class with twenty singleton objects and an
 * UNRECOGNIZED case that keeps any value none of them match. Each singleton carries a matching
 * index, wire number and name. The companion maps names and numbers to those objects, falling back
 * to unrecognized for anything else, and lists the known objects in index order through
 * buildEntries. The Serializer hands that companion to EnumTypeKSerializer, so encoding and
 * decoding rely on these lookups. Adding a value means updating the new object, buildEntries,
 * forName and forNumber together, or the four will disagree.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The annotation routes kotlinx.serialization to the nested Serializer class instead of a
 * generated one, so the companion's mappings decide how values are converted.
 */
@Serializable(with = Reason.Serializer::class)
public sealed class Reason(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<Reason>(index, number, name, isKnown) {
  /**
   * For every known object, index, number and name line up: index equals number, and both match
   * the object's position in buildEntries. For example, REASON_CONTENT_FILTER is 1 for both and
   * second in the list.
   */
  public object REASON_UNSPECIFIED : Reason(
    index = 0,
    number = 0,
    name = "REASON_UNSPECIFIED",
  )

  public object REASON_CONTENT_FILTER : Reason(
    index = 1,
    number = 1,
    name = "REASON_CONTENT_FILTER",
  )

  public object REASON_TOKEN_LENGTH_TOO_LONG : Reason(
    index = 2,
    number = 2,
    name = "REASON_TOKEN_LENGTH_TOO_LONG",
  )

  public object REASON_COMPLETION_OVERLOADED : Reason(
    index = 3,
    number = 3,
    name = "REASON_COMPLETION_OVERLOADED",
  )

  public object REASON_REQUEST_ERROR : Reason(
    index = 4,
    number = 4,
    name = "REASON_REQUEST_ERROR",
  )

  public object REASON_INCONSISTENT_FILE_TYPE : Reason(
    index = 5,
    number = 5,
    name = "REASON_INCONSISTENT_FILE_TYPE",
  )

  public object REASON_TEXT_USAGE_EXCEEDED : Reason(
    index = 6,
    number = 6,
    name = "REASON_TEXT_USAGE_EXCEEDED",
  )

  public object REASON_THINK_USAGE_EXCEEDED : Reason(
    index = 7,
    number = 7,
    name = "REASON_THINK_USAGE_EXCEEDED",
  )

  public object REASON_K2_USAGE_EXCEEDED : Reason(
    index = 8,
    number = 8,
    name = "REASON_K2_USAGE_EXCEEDED",
  )

  public object REASON_REQUEST_RATE_EXCEEDED : Reason(
    index = 9,
    number = 9,
    name = "REASON_REQUEST_RATE_EXCEEDED",
  )

  public object REASON_RESEARCH_TASK_CONCURRENT_LIMIT : Reason(
    index = 10,
    number = 10,
    name = "REASON_RESEARCH_TASK_CONCURRENT_LIMIT",
  )

  public object REASON_DEEP_RESEARCH_USAGE_EXCEEDED : Reason(
    index = 11,
    number = 11,
    name = "REASON_DEEP_RESEARCH_USAGE_EXCEEDED",
  )

  public object REASON_ANONYMOUS_USAGE_EXCEEDED : Reason(
    index = 12,
    number = 12,
    name = "REASON_ANONYMOUS_USAGE_EXCEEDED",
  )

  public object REASON_ABNORMAL_USER_USAGE_EXCEEDED : Reason(
    index = 13,
    number = 13,
    name = "REASON_ABNORMAL_USER_USAGE_EXCEEDED",
  )

  public object REASON_ABNORMAL_USER_SURVEY_REQUIRED : Reason(
    index = 14,
    number = 14,
    name = "REASON_ABNORMAL_USER_SURVEY_REQUIRED",
  )

  public object REASON_EXCEED_TOOL_CALL_MAX_ROUNDS : Reason(
    index = 15,
    number = 15,
    name = "REASON_EXCEED_TOOL_CALL_MAX_ROUNDS",
  )

  public object REASON_RATE_LIMIT_EXCEEDED : Reason(
    index = 16,
    number = 16,
    name = "REASON_RATE_LIMIT_EXCEEDED",
  )

  public object REASON_CHAT_INTERRUPTED : Reason(
    index = 17,
    number = 17,
    name = "REASON_CHAT_INTERRUPTED",
  )

  public object REASON_CHAT_FATAL_ERROR : Reason(
    index = 18,
    number = 18,
    name = "REASON_CHAT_FATAL_ERROR",
  )

  public object REASON_LLM_UNAVAILABLE : Reason(
    index = 19,
    number = 19,
    name = "REASON_LLM_UNAVAILABLE",
  )

  /**
   * Holds any number or name outside the twenty known ones, with isKnown false. Every instance
   * shares index 20, one past the last known index, so index cannot tell two unrecognized values
   * apart; only number and name differ.
   */
  public data class UNRECOGNIZED(
    public override val number: Int,
    public override val name: String,
  ) : Reason(
    index = 20,
    number = number,
    name = name,
    isKnown = false,
  )

  public companion object Companion : EnumCompanion<Reason>() {
    /**
     * Returns the companion's inherited entries unchanged under a separate property name.
     */
    public val _entriesForJs: List<Reason>
      get() = entries

    /**
     * Order must follow index: position 0 is REASON_UNSPECIFIED through position 19,
     * REASON_LLM_UNAVAILABLE. UNRECOGNIZED is left out because it is not a fixed value.
     */
    protected override fun buildEntries(): List<Reason> = kimiListOf(
      REASON_UNSPECIFIED,
      REASON_CONTENT_FILTER,
      REASON_TOKEN_LENGTH_TOO_LONG,
      REASON_COMPLETION_OVERLOADED,
      REASON_REQUEST_ERROR,
      REASON_INCONSISTENT_FILE_TYPE,
      REASON_TEXT_USAGE_EXCEEDED,
      REASON_THINK_USAGE_EXCEEDED,
      REASON_K2_USAGE_EXCEEDED,
      REASON_REQUEST_RATE_EXCEEDED,
      REASON_RESEARCH_TASK_CONCURRENT_LIMIT,
      REASON_DEEP_RESEARCH_USAGE_EXCEEDED,
      REASON_ANONYMOUS_USAGE_EXCEEDED,
      REASON_ABNORMAL_USER_USAGE_EXCEEDED,
      REASON_ABNORMAL_USER_SURVEY_REQUIRED,
      REASON_EXCEED_TOOL_CALL_MAX_ROUNDS,
      REASON_RATE_LIMIT_EXCEEDED,
      REASON_CHAT_INTERRUPTED,
      REASON_CHAT_FATAL_ERROR,
      REASON_LLM_UNAVAILABLE,
    )

    /**
     * Builds a new UNRECOGNIZED carrying the given number and name. forName and forNumber each
     * pass only one argument, so the other comes from the default declared on the overridden
     * EnumCompanion function.
     */
    public override fun unrecognized(number: Int, name: String): Reason = Reason.UNRECOGNIZED(
      number = number,
      name = name,
    )

    /**
     * Matches the exact, case-sensitive constant name. So "reason_unspecified", or a name with
     * extra spaces, falls to the else branch and becomes UNRECOGNIZED with that name kept.
     */
    public override fun forName(name: String): Reason = when (name) {
      "REASON_UNSPECIFIED" -> REASON_UNSPECIFIED
      "REASON_CONTENT_FILTER" -> REASON_CONTENT_FILTER
      "REASON_TOKEN_LENGTH_TOO_LONG" -> REASON_TOKEN_LENGTH_TOO_LONG
      "REASON_COMPLETION_OVERLOADED" -> REASON_COMPLETION_OVERLOADED
      "REASON_REQUEST_ERROR" -> REASON_REQUEST_ERROR
      "REASON_INCONSISTENT_FILE_TYPE" -> REASON_INCONSISTENT_FILE_TYPE
      "REASON_TEXT_USAGE_EXCEEDED" -> REASON_TEXT_USAGE_EXCEEDED
      "REASON_THINK_USAGE_EXCEEDED" -> REASON_THINK_USAGE_EXCEEDED
      "REASON_K2_USAGE_EXCEEDED" -> REASON_K2_USAGE_EXCEEDED
      "REASON_REQUEST_RATE_EXCEEDED" -> REASON_REQUEST_RATE_EXCEEDED
      "REASON_RESEARCH_TASK_CONCURRENT_LIMIT" -> REASON_RESEARCH_TASK_CONCURRENT_LIMIT
      "REASON_DEEP_RESEARCH_USAGE_EXCEEDED" -> REASON_DEEP_RESEARCH_USAGE_EXCEEDED
      "REASON_ANONYMOUS_USAGE_EXCEEDED" -> REASON_ANONYMOUS_USAGE_EXCEEDED
      "REASON_ABNORMAL_USER_USAGE_EXCEEDED" -> REASON_ABNORMAL_USER_USAGE_EXCEEDED
      "REASON_ABNORMAL_USER_SURVEY_REQUIRED" -> REASON_ABNORMAL_USER_SURVEY_REQUIRED
      "REASON_EXCEED_TOOL_CALL_MAX_ROUNDS" -> REASON_EXCEED_TOOL_CALL_MAX_ROUNDS
      "REASON_RATE_LIMIT_EXCEEDED" -> REASON_RATE_LIMIT_EXCEEDED
      "REASON_CHAT_INTERRUPTED" -> REASON_CHAT_INTERRUPTED
      "REASON_CHAT_FATAL_ERROR" -> REASON_CHAT_FATAL_ERROR
      "REASON_LLM_UNAVAILABLE" -> REASON_LLM_UNAVAILABLE
      else -> unrecognized(name = name)
    }

    /**
     * Maps a wire number to its object: 7 gives REASON_THINK_USAGE_EXCEEDED, while 20, -1 or any
     * number outside 0 to 19 gives a new UNRECOGNIZED that keeps that number.
     */
    public override fun forNumber(number: Int): Reason = when (number) {
      0 -> REASON_UNSPECIFIED
      1 -> REASON_CONTENT_FILTER
      2 -> REASON_TOKEN_LENGTH_TOO_LONG
      3 -> REASON_COMPLETION_OVERLOADED
      4 -> REASON_REQUEST_ERROR
      5 -> REASON_INCONSISTENT_FILE_TYPE
      6 -> REASON_TEXT_USAGE_EXCEEDED
      7 -> REASON_THINK_USAGE_EXCEEDED
      8 -> REASON_K2_USAGE_EXCEEDED
      9 -> REASON_REQUEST_RATE_EXCEEDED
      10 -> REASON_RESEARCH_TASK_CONCURRENT_LIMIT
      11 -> REASON_DEEP_RESEARCH_USAGE_EXCEEDED
      12 -> REASON_ANONYMOUS_USAGE_EXCEEDED
      13 -> REASON_ABNORMAL_USER_USAGE_EXCEEDED
      14 -> REASON_ABNORMAL_USER_SURVEY_REQUIRED
      15 -> REASON_EXCEED_TOOL_CALL_MAX_ROUNDS
      16 -> REASON_RATE_LIMIT_EXCEEDED
      17 -> REASON_CHAT_INTERRUPTED
      18 -> REASON_CHAT_FATAL_ERROR
      19 -> REASON_LLM_UNAVAILABLE
      else -> unrecognized(number = number)
    }

  }

  /**
   * Ties the shared enum serializer to this companion, which supplies the name and number mappings
   * and the entries defined above.
   */
  public class Serializer : EnumTypeKSerializer<Reason>(Companion)
}
