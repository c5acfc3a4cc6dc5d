package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TextType.Serializer::class)
@KeepGeneratedSerializer
enum class TextType(
  val number: Int
) {
  /**
   * 未知类型
   */
  TEXT_TYPE_UNSPECIFIED(0),

  /**
   * markdown
   */
  TEXT_TYPE_MARKDOWN(1),

  /**
   * plain text
   */
  TEXT_TYPE_PLAIN_TEXT(2),

  /**
   * Fallback for numbers outside 0..2, so unknown text types decode here instead of failing.
   */
  UNRECOGNIZED(-1),
  ;

  companion object {
    /**
     * Return the enum with the supplied number, or [UNRECOGNIZED] if no constant with that number
     * exists.
     */
    fun forNumber(`value`: Int): TextType = when (value) {
      // Keep these arms in step with the constructor numbers, or a declared constant decodes as
      // UNRECOGNIZED.
      0 -> TEXT_TYPE_UNSPECIFIED
      1 -> TEXT_TYPE_MARKDOWN
      2 -> TEXT_TYPE_PLAIN_TEXT
      else -> UNRECOGNIZED
    }
  }
	class Serializer  : EnumKSerializer<TextType>(generatedSerializer(), entries, TextType::forNumber)
}
