/*
 * Models a chat tool as a serializable value whose optional search and image-generation settings
 * act like a protobuf oneof. Nullable underscored fields hold only what was actually set. Non-null
 * getters fall back to shared default instances, and the has flags report whether a value was
 * present. Enums convert to and from wire numbers through forNumber, and unknown numbers collapse
 * to a fallback entry.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Tool(
  @SerialName("type")
  public val type: ToolType = ToolType.forNumber(0),
  @SerialName("search")
  public val _search: Search? = null,
  @SerialName("genImage")
  public val _genImage: GenImage? = null,
  @SerialName("name")
  public val name: String = "",
) {
  public enum class MetadataCase(public val number: Int) {
    METADATA_NOT_SET(0),
    SEARCH(2),
    GEN_IMAGE(4),
    ;

    public companion object {
      /**
       * Any number other than 2 or 4, including 0 and negatives, maps to METADATA_NOT_SET.
       */
      public fun forNumber(number: Int): MetadataCase = when (number) {
        2 -> SEARCH
        4 -> GEN_IMAGE
        else -> METADATA_NOT_SET
      }
    }
  }

  @Serializable
  @Stable
  public data class Search(
    @SerialName("force")
    public val force: Boolean = false,
  ) {
    public companion object {
      public val default: Search = Search()
    }
  }

  @Serializable
  @Stable
  public data class GenImage(
    @SerialName("force")
    public val _force: Boolean? = null,
    @SerialName("ratio")
    public val _ratio: Ratio? = null,
  ) {
    /**
     * An absent force reads as false, so check hasForce to tell absent from an explicit false.
     */
    public val force: Boolean
      get() = this._force ?: false

    public val hasForce: Boolean
      get() = this._force != null

    /**
     * An absent ratio reads as the entry for 0, RATIO_UNSPECIFIED.
     */
    public val ratio: Ratio
      get() = this._ratio ?: Ratio.forNumber(0)

    public val hasRatio: Boolean
      get() = this._ratio != null

    public val ratioValue: Int
      get() = ratio.number

    @KeepGeneratedSerializer
    @Serializable(with = Ratio.Serializer::class)
    public enum class Ratio(public val number: Int) {
      RATIO_UNSPECIFIED(0),
      RATIO_1_1(1),
      RATIO_16_9(2),
      RATIO_9_16(3),
      RATIO_4_3(4),
      RATIO_3_4(5),
      UNRECOGNIZED(-1),
      ;

      public companion object {
        /**
         * Any number outside 0 to 5, such as 7, returns UNRECOGNIZED, whose own number is -1.
         */
        public fun forNumber(number: Int): Ratio = when (number) {
          0 -> RATIO_UNSPECIFIED
          1 -> RATIO_1_1
          2 -> RATIO_16_9
          3 -> RATIO_9_16
          4 -> RATIO_4_3
          5 -> RATIO_3_4
          else -> UNRECOGNIZED
        }
      }

      public class Serializer : EnumKSerializer<Ratio>(
        kSerializer = generatedSerializer(),
        entries = entries,
        forNumber = Companion::forNumber,
      )
    }

    public companion object {
      public val default: GenImage = GenImage()
    }
  }

  public val search: Search
    get() = this._search ?: Search.default

  public val hasSearch: Boolean
    get() = this._search != null

  public val genImage: GenImage
    get() = this._genImage ?: GenImage.default

  public val hasGenImage: Boolean
    get() = this._genImage != null

  public val metadataCase: MetadataCase
    get() = when {
      // If both fields are set, search wins, so this reports SEARCH even while hasGenImage is
      // true.
      _search != null -> MetadataCase.SEARCH
      _genImage != null -> MetadataCase.GEN_IMAGE
      else -> MetadataCase.METADATA_NOT_SET
    }

  public val typeValue: Int
    get() = type.number

  public companion object {
    public val default: Tool = Tool()
  }
}
