/*
 * Models a protobuf-style enum as a sealed class: seven recognized singleton objects, each with a
 * matching index and number from 0 to 6, plus an UNRECOGNIZED data class for any other value. The
 * companion turns names or numbers into those singletons. Anything it does not know falls back to
 * unrecognized. Serializer passes the companion to EnumTypeKSerializer, which gives it these
 * lookups.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(Type.Serializer::class)
public sealed class Type(
    index: Int,
    number: Int,
    name: String,
    isRecognized: Boolean = true,
) : EnumType<Type>(index, number, name, isRecognized) {
  public companion object : EnumCompanion<Type>() {

    public val _entriesForJs: List<Type>
      get() = super.entries

    /**
     * The list is in index order 0 through 6, so each object's position in it equals its index.
     */
    override fun buildEntries(): List<Type> = kimiListOf(
      TYPE_UNSPECIFIED,
      TYPE_JSON,
      TYPE_HTML,
      TYPE_OKC_PPT,
      TYPE_BANANA_PPT,
      TYPE_AGENTIC_HTML,
      TYPE_AGENTIC_BANANA,
    )

    override fun unrecognized(number: Int, name: String): Type = UNRECOGNIZED(number, name)

    override fun forName(name: String): Type = when (name) {
      "TYPE_UNSPECIFIED" -> TYPE_UNSPECIFIED
      "TYPE_JSON" -> TYPE_JSON
      "TYPE_HTML" -> TYPE_HTML
      "TYPE_OKC_PPT" -> TYPE_OKC_PPT
      "TYPE_BANANA_PPT" -> TYPE_BANANA_PPT
      "TYPE_AGENTIC_HTML" -> TYPE_AGENTIC_HTML
      "TYPE_AGENTIC_BANANA" -> TYPE_AGENTIC_BANANA
      else -> unrecognized(name=name)
    }

    /**
     * Numbers outside 0–6, such as 9, go to unrecognized instead of throwing, so an unknown value
     * still yields a Type.
     */
    override fun forNumber(number: Int): Type = when (number) {
      0 -> TYPE_UNSPECIFIED
      1 -> TYPE_JSON
      2 -> TYPE_HTML
      3 -> TYPE_OKC_PPT
      4 -> TYPE_BANANA_PPT
      5 -> TYPE_AGENTIC_HTML
      6 -> TYPE_AGENTIC_BANANA
      else -> unrecognized(number)
    }
  }

  public class Serializer : EnumTypeKSerializer<Type>(Type)

  public object TYPE_UNSPECIFIED : Type(index=0, number=0, name="TYPE_UNSPECIFIED")

  public object TYPE_JSON : Type(index=1, number=1, name="TYPE_JSON")

  public object TYPE_HTML : Type(index=2, number=2, name="TYPE_HTML")

  public object TYPE_OKC_PPT : Type(index=3, number=3, name="TYPE_OKC_PPT")

  public object TYPE_BANANA_PPT : Type(index=4, number=4, name="TYPE_BANANA_PPT")

  public object TYPE_AGENTIC_HTML : Type(index=5, number=5, name="TYPE_AGENTIC_HTML")

  public object TYPE_AGENTIC_BANANA : Type(index=6, number=6, name="TYPE_AGENTIC_BANANA")

  /**
   * Carries any number or name not listed above. Every such value shares index 7, one past the
   * last recognized index, and has isRecognized false. As a data class, two of them are equal when
   * both number and name match.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : Type(index=7, number=number, name=name, isRecognized=false)
}
