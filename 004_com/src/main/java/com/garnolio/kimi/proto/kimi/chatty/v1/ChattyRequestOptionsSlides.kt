/*
 * Holds the slide options of a chat request as a serializable value: a mode, an optional style
 * string and a page limit. Mode has seven singleton constants plus an UNRECOGNIZED case that
 * carries any number or name outside them. The Int and String accessors below turn the enum and
 * nullable fields into plain values, and Default is the instance built from every default.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.slides.v1.PageLimit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ChattyRequestOptionsSlides(
  @SerialName(value = "mode")
  public val mode: Mode = Mode.forNumber(0),
  @SerialName(value = "style")
  public val _style: String? = null,
  @SerialName(value = "pageLimit")
  public val pageLimit: PageLimit = PageLimit.forNumber(0),
) {
  @Serializable(with = Mode.Serializer::class)
  public sealed class Mode(
    index: Int,
    number: Int,
    name: String,
    known: Boolean = true,
  ) : EnumType<Mode>(index, number, name, known) {
    public object MODE_UNSPECIFIED : Mode(0, 0, "MODE_UNSPECIFIED")

    public object MODE_PLAN : Mode(1, 1, "MODE_PLAN")

    public object MODE_OUTLINE : Mode(2, 2, "MODE_OUTLINE")

    public object MODE_HTML : Mode(3, 3, "MODE_HTML")

    public object MODE_BANANA : Mode(4, 4, "MODE_BANANA")

    public object MODE_AGENTIC_HTML : Mode(5, 5, "MODE_AGENTIC_HTML")

    public object MODE_AGENTIC_BANANA : Mode(6, 6, "MODE_AGENTIC_BANANA")

    /**
     * Index 7 is one past the last known constant, and known is false. As a data class, two
     * UNRECOGNIZED values with the same number and name compare equal.
     */
    public data class UNRECOGNIZED(
      override val number: Int,
      override val name: String,
    ) : Mode(7, number, name, false)

    public class Serializer : EnumTypeKSerializer<Mode>(Companion)

    public companion object : EnumCompanion<Mode>() {
      public val _entriesForJs: List<Mode>
        get() = entries

      protected override fun buildEntries(): List<Mode> = kimiListOf(
        MODE_UNSPECIFIED,
        MODE_PLAN,
        MODE_OUTLINE,
        MODE_HTML,
        MODE_BANANA,
        MODE_AGENTIC_HTML,
        MODE_AGENTIC_BANANA,
      )

      /**
       * Matches exact constant names only, so "mode_plan" is passed to unrecognized.
       */
      override fun forName(name: String): Mode = when (name) {
        "MODE_OUTLINE" -> MODE_OUTLINE
        "MODE_BANANA" -> MODE_BANANA
        "MODE_AGENTIC_BANANA" -> MODE_AGENTIC_BANANA
        "MODE_UNSPECIFIED" -> MODE_UNSPECIFIED
        "MODE_AGENTIC_HTML" -> MODE_AGENTIC_HTML
        "MODE_HTML" -> MODE_HTML
        "MODE_PLAN" -> MODE_PLAN
        else -> unrecognized(name = name)
      }

      /**
       * For example, 3 maps to MODE_HTML, while 9 or -1 goes to unrecognized.
       */
      override fun forNumber(number: Int): Mode = when (number) {
        0 -> MODE_UNSPECIFIED
        1 -> MODE_PLAN
        2 -> MODE_OUTLINE
        3 -> MODE_HTML
        4 -> MODE_BANANA
        5 -> MODE_AGENTIC_HTML
        6 -> MODE_AGENTIC_BANANA
        else -> unrecognized(number = number)
      }

      override fun unrecognized(number: Int, name: String): Mode = UNRECOGNIZED(number, name)

    }
  }

  public val modeValue: Int
    get() = this.mode.number

  /**
   * A null _style reads as "", so hasStyle is the only way to tell an unset style from one set to
   * "".
   */
  public val style: String
    get() = this._style ?: ""

  public val hasStyle: Boolean
    get() = _style != null

  public val pageLimitValue: Int
    get() = this.pageLimit.number

  public companion object {
    /**
     * Uses mode MODE_UNSPECIFIED, a null style and the page limit whose number is 0.
     */
    public val Default: ChattyRequestOptionsSlides = ChattyRequestOptionsSlides()
    @get:JvmName("getDefaultInstance")
    val default: ChattyRequestOptionsSlides get() = Default
  }
}
