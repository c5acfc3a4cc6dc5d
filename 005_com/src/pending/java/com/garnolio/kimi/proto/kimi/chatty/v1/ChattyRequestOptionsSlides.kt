/*
 * Carries slide options for a chat request: a mode enum and an optional style string, where a null
 * style is kept apart from an empty one through hasStyle. Mode maps integer numbers to entries
 * through forNumber, which folds any unknown number into UNRECOGNIZED. Its Serializer hands
 * EnumKSerializer both the plain generated enum serializer and that mapping.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.createSimpleEnumSerializer

@Serializable
@Stable
public data class ChattyRequestOptionsSlides(
  @SerialName(value = "mode")
  val mode: Mode = Mode.forNumber(value = 0),
  @SerialName(value = "style")
  val _style: String? = null,
) {
  public val modeValue: Int
    get() = this.mode.number

  public val style: String
    get() = this._style ?: ""

  public val hasStyle: Boolean
    get() = this._style != null

  @KeepGeneratedSerializer
  @Serializable(with = Serializer::class)
  public enum class Mode(
    public val number: Int,
  ) {
    MODE_UNSPECIFIED(number = 0),
    MODE_PLAN(number = 1),
    MODE_OUTLINE(number = 2),
    MODE_HTML(number = 3),
    MODE_BANANA(number = 4),
    MODE_AGENTIC_HTML(number = 5),
    MODE_AGENTIC_BANANA(number = 6),
    /**
     * Unknown input is not kept: forNumber(9) gives UNRECOGNIZED, whose modeValue is -1, not 9.
     */
    UNRECOGNIZED(number = -1),
    ;

    public class Serializer : EnumKSerializer<Mode>(
      kSerializer = generatedSerializer(),
      entries = Mode.entries,
      forNumber = Mode::forNumber,
    )

    public companion object {
      public fun forNumber(`value`: Int): Mode = when (`value`) {
        0 -> MODE_UNSPECIFIED
        1 -> MODE_PLAN
        2 -> MODE_OUTLINE
        3 -> MODE_HTML
        4 -> MODE_BANANA
        5 -> MODE_AGENTIC_HTML
        6 -> MODE_AGENTIC_BANANA
        else -> UNRECOGNIZED
      }

      public fun serializer(): KSerializer<Mode> = cachedSerializer

      internal fun generatedSerializer(): KSerializer<Mode> = cachedKeepSerializer

      /**
       * PUBLICATION lets racing threads each build a Serializer, but only the first stored one is
       * ever returned.
       */
      private val cachedSerializer: KSerializer<Mode> by lazy(
        mode = LazyThreadSafetyMode.PUBLICATION,
      ) {
        Serializer()
      }

      private val cachedKeepSerializer: KSerializer<Mode> by lazy(
        mode = LazyThreadSafetyMode.PUBLICATION,
      ) {
        createSimpleEnumSerializer(
          qualifiedName =
              "com.garnolio.kimi.proto.kimi.chatty.v1.ChattyRequestOptionsSlides.Mode",
          values = Mode.entries.toTypedArray(),
        )
      }
    }
  }

  public companion object {
    public val default: ChattyRequestOptionsSlides = ChattyRequestOptionsSlides()
  }
}
