/*
 * Maps the integers 0, 1 and 2 to file-type constants and hands the generated serializer, the
 * entries and forNumber to EnumKSerializer for encoding.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = FileType.Serializer::class)
public enum class FileType(
  public val number: Int,
) {
  FILE_TYPE_UNSPECIFIED(0),

  FILE_TYPE_IMAGE(1),

  FILE_TYPE_FILE(2),

  UNRECOGNIZED(-1),
  ;

  internal class Serializer: EnumKSerializer<FileType>(
   kSerializer = generatedSerializer(),
   entries = entries,
   forNumber = ::forNumber
  )
  public companion object {
    /**
     * Any other value, such as 7, yields UNRECOGNIZED, whose number is -1, so the original integer
     * is not kept.
     */
    public fun forNumber(`value`: Int): FileType = when(value) {
      0 -> FILE_TYPE_UNSPECIFIED
      1 -> FILE_TYPE_IMAGE
      2 -> FILE_TYPE_FILE
      else -> UNRECOGNIZED
    }
  }
}
