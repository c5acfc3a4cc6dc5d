/*
 * Maps integer reason codes to named Reason constants and back, for use with
 * kotlinx.serialization. Each constant carries its code in number, and forNumber turns a code into
 * a constant, falling back to UNRECOGNIZED for any code without a branch. The Serializer hands the
 * generated serializer, the full entries list and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = Reason.Serializer::class)
public enum class Reason(
  public val number: Int,
) {
  /**
   * Codes 0 through 18 must stay equal to the matching forNumber branches; a new constant also
   * needs a new branch, or its code decodes as UNRECOGNIZED.
   */
  REASON_UNSPECIFIED(0),
  REASON_CONTENT_FILTER(1),
  REASON_TOKEN_LENGTH_TOO_LONG(2),
  REASON_COMPLETION_OVERLOADED(3),
  REASON_REQUEST_ERROR(4),
  REASON_INCONSISTENT_FILE_TYPE(5),
  REASON_TEXT_USAGE_EXCEEDED(6),
  REASON_THINK_USAGE_EXCEEDED(7),
  REASON_K2_USAGE_EXCEEDED(8),
  REASON_REQUEST_RATE_EXCEEDED(9),
  REASON_RESEARCH_TASK_CONCURRENT_LIMIT(10),
  REASON_DEEP_RESEARCH_USAGE_EXCEEDED(11),
  REASON_ANONYMOUS_USAGE_EXCEEDED(12),
  REASON_ABNORMAL_USER_USAGE_EXCEEDED(13),
  REASON_ABNORMAL_USER_SURVEY_REQUIRED(14),
  REASON_EXCEED_TOOL_CALL_MAX_ROUNDS(15),
  REASON_RATE_LIMIT_EXCEEDED(16),
  REASON_CHAT_INTERRUPTED(17),
  REASON_CHAT_FATAL_ERROR(18),
  /**
   * An unrecognized value for [Reason].
   *
   * This value can be observed when using protos with newer
   * versions of schemas that add variants which are not yet
   * recognized by the current runtime.
   */
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<Reason>(
    generatedSerializer(),
    Reason.entries,
    Reason::forNumber,
  )

  public companion object {
    /**
     * Example: forNumber(18) gives REASON_CHAT_FATAL_ERROR, while 19 or -1 both reach the else
     * branch and give UNRECOGNIZED.
     */
    public fun forNumber(number: Int): Reason = when (number) {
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
      else -> UNRECOGNIZED
    }
  }
}
