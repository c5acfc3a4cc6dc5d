/*
 * Models a protobuf-style enum of model API key types as a sealed hierarchy: two fixed singletons
 * plus an UNRECOGNIZED data class that holds any number or name without a match. The companion
 * maps names and numbers to instances, falling back to unrecognized(), and the Serializer is built
 * on that companion.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ModelAPIKeyType.Serializer::class)
public sealed class ModelAPIKeyType(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<ModelAPIKeyType>(index, number, name, isKnown) {
  public object MODEL_API_KEY_TYPE_UNSPECIFIED :
      ModelAPIKeyType(0, 0, "MODEL_API_KEY_TYPE_UNSPECIFIED", false)

  public object MODEL_API_KEY_TYPE_KIMI_CODE :
      ModelAPIKeyType(1, 1, "MODEL_API_KEY_TYPE_KIMI_CODE", true)

  /**
   * Every unknown value shares index 2, so instances differ only by number and name; for example,
   * forNumber(7) yields an UNRECOGNIZED whose number is 7.
   */
  public data class UNRECOGNIZED(public override val number: Int, public override val name: String) :
      ModelAPIKeyType(2, number, name, false)

  public class Serializer : EnumTypeKSerializer<ModelAPIKeyType>(Companion)

  public companion object : EnumCompanion<ModelAPIKeyType>() {
    public val _entriesForJs: List<ModelAPIKeyType>
      get() = entries

    /**
     * UNRECOGNIZED is left out, so entries holds only the two known values.
     */
    protected override fun buildEntries(): List<ModelAPIKeyType> =
        kimiListOf(MODEL_API_KEY_TYPE_UNSPECIFIED, MODEL_API_KEY_TYPE_KIMI_CODE)

    public override fun unrecognized(number: Int, name: String): ModelAPIKeyType =
        UNRECOGNIZED(number, name)

    /**
     * Matching is exact, so a lowercase spelling falls through to unrecognized().
     */
    override fun forName(name: String): ModelAPIKeyType = when (name) {
      "MODEL_API_KEY_TYPE_UNSPECIFIED" -> MODEL_API_KEY_TYPE_UNSPECIFIED
      "MODEL_API_KEY_TYPE_KIMI_CODE" -> MODEL_API_KEY_TYPE_KIMI_CODE
      else -> unrecognized(name = name)
    }

    override fun forNumber(number: Int): ModelAPIKeyType = when (number) {
      0 -> MODEL_API_KEY_TYPE_UNSPECIFIED
      1 -> MODEL_API_KEY_TYPE_KIMI_CODE
      else -> unrecognized(number)
    }

  }
}
