/*
 * Lists the kinds of object a complaint can target, each with a fixed integer number. forNumber
 * maps a number back to its constant. The nested Serializer is built from the generated
 * serializer, the entries and forNumber, so decoding relies on forNumber.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = ComplaintObjectType.Serializer::class)
public enum class ComplaintObjectType(
  public val number: Int,
) {
  COMPLAINT_OBJECT_TYPE_UNSPECIFIED(0),
  COMPLAINT_OBJECT_TYPE_MOMENT(1),
  COMPLAINT_OBJECT_TYPE_COMMENT(2),
  COMPLAINT_OBJECT_TYPE_USER(3),
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<ComplaintObjectType>(ComplaintObjectType.generatedSerializer(),
      entries, { ComplaintObjectType.forNumber(it) })

  public companion object {
    // For example, 2 gives COMPLAINT_OBJECT_TYPE_COMMENT, while 4 or any other number without a
    // branch gives UNRECOGNIZED.
    public fun forNumber(number: Int): ComplaintObjectType = when (number) {
      0 -> ComplaintObjectType.COMPLAINT_OBJECT_TYPE_UNSPECIFIED
      1 -> ComplaintObjectType.COMPLAINT_OBJECT_TYPE_MOMENT
      2 -> ComplaintObjectType.COMPLAINT_OBJECT_TYPE_COMMENT
      3 -> ComplaintObjectType.COMPLAINT_OBJECT_TYPE_USER
      else -> ComplaintObjectType.UNRECOGNIZED
    }
  }
}
