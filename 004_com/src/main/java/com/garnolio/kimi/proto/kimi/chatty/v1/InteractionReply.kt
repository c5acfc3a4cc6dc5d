/*
 * Holds one serializable interaction reply: an id, a type, and up to four optional payloads stored
 * as nullable fields. Each payload has a getter that falls back to that payload type's default
 * instance, and a has flag that reports whether the field is actually set. The dataCase property
 * reports which payload is present.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class InteractionReply(
  @SerialName("id")
  public val id: String = "",
  @SerialName("type")
  public val type: InteractionType = InteractionType.forNumber(0),
  @SerialName("lbs")
  public val _lbs: LBSReply? = null,
  @SerialName("genericTool")
  public val _genericTool: GenericToolReply? = null,
  @SerialName("slidesOutline")
  public val _slidesOutline: SlidesOutlineReply? = null,
  @SerialName("error")
  public val _error: ToolError? = null,
) {
  public val typeValue: Int
    get() = type.number

  /**
   * Never returns null: when lbs is unset it returns LBSReply.default, so use hasLbs to tell an
   * unset field from a default one.
   */
  public val lbs: LBSReply
    get() = _lbs ?: LBSReply.default

  /**
   * Returns true if lbs field is set
   */
  public val hasLbs: Boolean
    get() = _lbs != null

  public val genericTool: GenericToolReply
    get() = _genericTool ?: GenericToolReply.default

  /**
   * Returns true if genericTool field is set
   */
  public val hasGenericTool: Boolean
    get() = _genericTool != null

  public val slidesOutline: SlidesOutlineReply
    get() = _slidesOutline ?: SlidesOutlineReply.default

  /**
   * Returns true if slidesOutline field is set
   */
  public val hasSlidesOutline: Boolean
    get() = _slidesOutline != null

  public val error: ToolError
    get() = _error ?: ToolError.default

  /**
   * Returns true if error field is set
   */
  public val hasError: Boolean
    get() = _error != null

  /**
   * Fields are checked in a fixed order, so if several are set the earliest wins; for example,
   * with both lbs and error set the result is LBS.
   */
  public val dataCase: DataCase
    get() = when { _lbs != null -> DataCase.LBS; _genericTool != null -> DataCase.GENERIC_TOOL;
        _slidesOutline != null -> DataCase.SLIDES_OUTLINE; _error != null -> DataCase.ERROR;
        else -> DataCase.DATA_NOT_SET }

  public enum class DataCase(
    public val number: Int,
  ) {
    DATA_NOT_SET(0),
    LBS(3),
    GENERIC_TOOL(4),
    SLIDES_OUTLINE(5),
    ERROR(99),
    ;

    public companion object {
      /**
       * Any number not listed, such as 0 or 6, maps to DATA_NOT_SET.
       */
      public fun forNumber(number: Int): DataCase =
          when (number) {
            3 -> LBS
            4 -> GENERIC_TOOL
            5 -> SLIDES_OUTLINE
            99 -> ERROR
            else -> DATA_NOT_SET
          }
    }
  }

  public companion object {
    /**
     * Java callers see this getter as getDefaultInstance; Default returns this same instance.
     */
    @get:JvmName("getDefaultInstance")
    public val default: InteractionReply = InteractionReply()
    val Default: InteractionReply get() = default
  }
}
