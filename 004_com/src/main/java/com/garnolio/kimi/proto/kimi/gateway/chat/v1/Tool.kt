/*
 * Models a chat gateway tool as an immutable serializable message with a tool type, a name and
 * optional search or image-generation metadata. The nullable underscore fields hold only what was
 * actually set and are serialized under the plain names. The public getters fill gaps with shared
 * default instances or the zero-number enum, and the has flags tell unset apart from a default
 * value. Ratio is a sealed enum-like type whose companion maps names and numbers both ways and
 * keeps unknown values instead of failing.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Tool(
  val type: ToolType = ToolType.forNumber(0),
  @SerialName(value = "search")
  val _search: Search? = null,
  @SerialName(value = "genImage")
  val _genImage: GenImage? = null,
  val name: String = "",
) {
  public val typeValue: Int
    get() = type.number

  /**
   * Never returns null: a missing search falls back to the shared Search.Default, so callers use
   * hasSearch to tell unset apart from an explicit default.
   */
  public val search: Search
    get() = _search ?: Search.Default

  public val hasSearch: Boolean
    get() = _search != null

  public val genImage: GenImage
    get() = _genImage ?: GenImage.Default

  public val hasGenImage: Boolean
    get() = _genImage != null

  public val metadataCase: MetadataCase
    get() = when {
      // Nothing stops both fields from being set; search is checked first, so in that case this
      // reports SEARCH.
      _search != null -> MetadataCase.SEARCH
      _genImage != null -> MetadataCase.GEN_IMAGE
      else -> MetadataCase.METADATA_NOT_SET
    }

  @Serializable
  @Stable
  public data class Search(
    val force: Boolean = false,
  ) {
    public companion object {
      public val Default: Search = Search()
      @get:JvmName("getDefaultInstance")
      val default: Search get() = Default
    }
  }

  @Serializable
  @Stable
  public data class GenImage(
    @SerialName(value = "force")
    val _force: Boolean? = null,
    @SerialName(value = "ratio")
    val _ratio: Ratio? = null,
  ) {
    public val force: Boolean
      get() = _force ?: false

    public val hasForce: Boolean
      get() = _force != null

    /**
     * An unset ratio reads as forNumber(0), which is RATIO_UNSPECIFIED, while hasRatio stays
     * false.
     */
    public val ratio: Ratio
      get() = _ratio ?: Ratio.forNumber(0)

    public val hasRatio: Boolean
      get() = _ratio != null

    public val ratioValue: Int
      get() = ratio.number

    @Serializable(with = Ratio.Serializer::class)
    public sealed class Ratio(
      index: Int,
      number: Int,
      name: String,
      recognized: Boolean = true,
    ) : EnumType<Ratio>(index, number, name, recognized) {
      public object RATIO_UNSPECIFIED : Ratio(0, 0, "RATIO_UNSPECIFIED")

      public object RATIO_1_1 : Ratio(1, 1, "RATIO_1_1")

      public object RATIO_16_9 : Ratio(2, 2, "RATIO_16_9")

      public object RATIO_9_16 : Ratio(3, 3, "RATIO_9_16")

      public object RATIO_4_3 : Ratio(4, 4, "RATIO_4_3")

      public object RATIO_3_4 : Ratio(5, 5, "RATIO_3_4")

      /**
       * Keeps the raw number and name of a value outside the known set, with index 6 after the six
       * known objects and recognized set to false; forNumber(9), for example, yields UNRECOGNIZED
       * with number 9.
       */
      public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
      ) : Ratio(6, number, name, false)

      public class Serializer : EnumTypeKSerializer<Ratio>(Companion)

      public companion object : EnumCompanion<Ratio>() {

        override fun unrecognized(number: Int, name: String): Ratio =
            UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so any other spelling becomes UNRECOGNIZED.
         */
        override fun forName(name: String): Ratio = when (name) {
          "RATIO_UNSPECIFIED" -> RATIO_UNSPECIFIED
          "RATIO_16_9" -> RATIO_16_9
          "RATIO_9_16" -> RATIO_9_16
          "RATIO_1_1" -> RATIO_1_1
          "RATIO_3_4" -> RATIO_3_4
          "RATIO_4_3" -> RATIO_4_3
          else -> unrecognized(name = name)
        }

        /**
         * Each known number equals that constant's index, 0 to 5.
         */
        override fun forNumber(number: Int): Ratio = when (number) {
          0 -> RATIO_UNSPECIFIED
          1 -> RATIO_1_1
          2 -> RATIO_16_9
          3 -> RATIO_9_16
          4 -> RATIO_4_3
          5 -> RATIO_3_4
          else -> unrecognized(number)
        }

        /**
         * Lists the known constants in index order; UNRECOGNIZED values are never included.
         */
        override fun buildEntries(): List<Ratio> = kimiListOf(
            RATIO_UNSPECIFIED,
            RATIO_1_1,
            RATIO_16_9,
            RATIO_9_16,
            RATIO_4_3,
            RATIO_3_4,
        )

        public val _entriesForJs: List<Ratio>
          get() = this.entries
      }
    }

    public companion object {
      public val Default: GenImage = GenImage()
      @get:JvmName("getDefaultInstance")
      val default: GenImage get() = Default
    }
  }

  public companion object {
    public val Default: Tool = Tool()
    @get:JvmName("getDefaultInstance")
    val default: Tool get() = Default
  }

  public enum class MetadataCase(
    public val number: Int,
  ) {
    METADATA_NOT_SET(0),
    SEARCH(2),
    GEN_IMAGE(4),
    ;

    public companion object {
      /**
       * Any number other than 2 or 4, including 0, maps to METADATA_NOT_SET.
       */
      public fun forNumber(number: Int): MetadataCase = when (number) {
        2 -> SEARCH
        4 -> GEN_IMAGE
        else -> METADATA_NOT_SET
      }
    }
  }
}
