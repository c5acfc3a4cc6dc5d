package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * Wire values map through number rather than ordinal, so entries can be reordered without changing
 * what is sent or read.
 */
@KeepGeneratedSerializer
@Serializable(with = Operator.Serializer::class)
public enum class Operator(
  public val number: Int,
) {
  OPERATOR_UNSPECIFIED(0),
  set(1),
  append(2),
  /**
   * An unrecognized value for [Operator].
   *
   * This value can be observed when using protos with newer
   * versions of schemas that add variants which are not yet
   * recognized by the current runtime.
   */
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<Operator>(
    generatedSerializer(),
    Operator.entries,
    Operator::forNumber,
  )

  public companion object {
    /**
     * Any number outside 0 to 2, including negatives, decodes to UNRECOGNIZED rather than failing.
     */
    public fun forNumber(number: Int): Operator = when (number) {
      0 -> OPERATOR_UNSPECIFIED
      1 -> set
      2 -> append
      else -> UNRECOGNIZED
    }
  }
}
