/*
 * Models one chat tool entry as a serializable data class. The optional search and genImage
 * sub-messages sit in nullable backing fields. Non-null accessors fall back to shared default
 * instances, while the has flags report whether a sub-message is actually present. metadataCase
 * reports which sub-message is set, checking search before genImage. Ratio is a sealed enum-like
 * type whose companion maps names and numbers to singleton cases; any other value becomes an
 * UNRECOGNIZED instance rather than an error.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Tool(
  @SerialName("type")
  val type: ToolType = ToolType.forNumber(0),
  @SerialName("search")
  val _search: Search? = null,
  @SerialName("genImage")
  val _genImage: GenImage? = null,
  @SerialName("name")
  val name: String = "",
) {
  public val typeValue: Int
    get() = type.number

  /**
   * Reading search never yields null: when _search is absent it returns Search.default, so only
   * hasSearch tells an explicit default apart from an absent field.
   */
  public val search: Search
    get() = _search ?: Search.default

  public val hasSearch: Boolean
    get() = _search != null

  public val genImage: GenImage
    get() = _genImage ?: GenImage.default

  public val hasGenImage: Boolean
    get() = _genImage != null

  public val metadataCase: MetadataCase
    get() = when {
      // When both sub-messages are set, SEARCH wins because it is tested first. For example,
      // Tool(_search = Search(), _genImage = GenImage()) reports SEARCH.
      _search != null -> MetadataCase.SEARCH
      _genImage != null -> MetadataCase.GEN_IMAGE
      else -> MetadataCase.METADATA_NOT_SET
    }

  @Serializable
  @Stable
  public data class Search(
    @SerialName("force")
    val force: Boolean = false,
  ) {
    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: Search = Search()
      val Default: Search get() = default
    }
  }

  @Serializable
  @Stable
  public data class GenImage(
    @SerialName("force")
    val _force: Boolean? = null,
    @SerialName("ratio")
    val _ratio: Ratio? = null,
  ) {
    public val force: Boolean
      get() = _force ?: false

    public val hasForce: Boolean
      get() = _force != null

    public val ratio: Ratio
      get() = _ratio ?: Ratio.forNumber(0)

    public val hasRatio: Boolean
      get() = _ratio != null

    public val ratioValue: Int
      get() = ratio.number

    @Serializable(Ratio.Serializer::class)
    public sealed class Ratio(
      ordinal: Int,
      number: Int,
      name: String,
      isKnown: Boolean = true,
    ) : EnumType<Ratio>(ordinal, number, name, isKnown) {
      public object RATIO_UNSPECIFIED : Ratio(0, 0, "RATIO_UNSPECIFIED")

      public object RATIO_1_1 : Ratio(1, 1, "RATIO_1_1")

      public object RATIO_16_9 : Ratio(2, 2, "RATIO_16_9")

      public object RATIO_9_16 : Ratio(3, 3, "RATIO_9_16")

      public object RATIO_4_3 : Ratio(4, 4, "RATIO_4_3")

      public object RATIO_3_4 : Ratio(5, 5, "RATIO_3_4")

      /**
       * Each UNRECOGNIZED value gets ordinal 6, one past the last known case, and isKnown false.
       * It keeps the raw number and name it was built from.
       */
      public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
      ) : Ratio(6, number, name, false)

      @Suppress("unused")
      public class Serializer : EnumTypeKSerializer<Ratio>(Ratio)

      @Suppress("unused")
      public companion object : EnumCompanion<Ratio>() {
        public val _entriesForJs: List<Ratio>
          get() = entries

        override fun buildEntries(): List<Ratio> = kimiListOf(
          RATIO_UNSPECIFIED,
          RATIO_1_1,
          RATIO_16_9,
          RATIO_9_16,
          RATIO_4_3,
          RATIO_3_4,
        )

        override fun unrecognized(number: Int, name: String): Ratio = UNRECOGNIZED(number, name)

        override fun forName(name: String): Ratio = when (name) {
          "RATIO_UNSPECIFIED" -> RATIO_UNSPECIFIED
          "RATIO_1_1" -> RATIO_1_1
          "RATIO_16_9" -> RATIO_16_9
          "RATIO_9_16" -> RATIO_9_16
          "RATIO_4_3" -> RATIO_4_3
          "RATIO_3_4" -> RATIO_3_4
          else -> unrecognized(name = name)
        }

        /**
         * Numbers 0 to 5 map to the singleton cases; anything else, such as 7, yields UNRECOGNIZED
         * carrying that number.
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
      }
    }

    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: GenImage = GenImage()
      val Default: GenImage get() = default
    }
  }

  /**
   * Only 2 and 4 map to a set case: forNumber turns 0, and unlisted numbers such as 3, into
   * METADATA_NOT_SET.
   */
  public enum class MetadataCase(public val number: Int) {
    METADATA_NOT_SET(0),
    SEARCH(2),
    GEN_IMAGE(4),
    ;

    public companion object {
      public fun forNumber(number: Int): MetadataCase = when (number) {
        2 -> SEARCH
        4 -> GEN_IMAGE
        else -> METADATA_NOT_SET
      }
    }
  }

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: Tool = Tool()
    val Default: Tool get() = default
  }
}
