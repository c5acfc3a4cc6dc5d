/*
 * Defines the kinds of text as a closed set of objects, each carrying a wire number and a name,
 * and serializes them through EnumTypeKSerializer backed by the companion. The companion maps
 * names and numbers to the three known values and wraps any other input in UNRECOGNIZED, so
 * unknown values are kept rather than rejected.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TextType.Serializer::class)
public sealed class TextType private constructor(
  number: Int,
  index: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<TextType>(number, index, name, isKnown) {
  public object TEXT_TYPE_UNSPECIFIED : TextType(0, 0, "TEXT_TYPE_UNSPECIFIED")

  public object TEXT_TYPE_MARKDOWN : TextType(1, 1, "TEXT_TYPE_MARKDOWN")

  public object TEXT_TYPE_PLAIN_TEXT : TextType(2, 2, "TEXT_TYPE_PLAIN_TEXT")

  /**
   * Overrides number and name with the values it receives and passes false for isKnown, which sets
   * it apart from the three known objects.
   */
  public data class UNRECOGNIZED(public override val number: Int, public override val name: String)
      : TextType(3, number, name, false)

  public class Serializer : EnumTypeKSerializer<TextType>(Companion)

  public companion object : EnumCompanion<TextType>() {
    public val _entriesForJs: List<TextType>
      get() = super.entries

    /**
     * Only the known values are listed here; UNRECOGNIZED instances are created on demand and
     * never added to this list.
     */
    protected override fun buildEntries(): List<TextType> = kimiListOf(
      TEXT_TYPE_UNSPECIFIED,
      TEXT_TYPE_MARKDOWN,
      TEXT_TYPE_PLAIN_TEXT
    )

    public override fun unrecognized(number: Int, name: String): TextType =
        UNRECOGNIZED(number, name)

    public override fun forName(name: String): TextType = when (name) {
      "TEXT_TYPE_MARKDOWN" -> TEXT_TYPE_MARKDOWN
      "TEXT_TYPE_UNSPECIFIED" -> TEXT_TYPE_UNSPECIFIED
      "TEXT_TYPE_PLAIN_TEXT" -> TEXT_TYPE_PLAIN_TEXT
      else -> unrecognized(name = name)
    }

    /**
     * For example, forNumber(7) returns UNRECOGNIZED whose number is 7, so the received number is
     * kept on the value.
     */
    public override fun forNumber(number: Int): TextType = when (number) {
      0 -> TEXT_TYPE_UNSPECIFIED
      1 -> TEXT_TYPE_MARKDOWN
      2 -> TEXT_TYPE_PLAIN_TEXT
      else -> unrecognized(number)
    }

  }
}
