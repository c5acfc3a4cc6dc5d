/*
 * Models a suggestion action as a serializable value holding a type plus two strings, where the
 * type is a sealed enum-like class mapped to and from wire numbers and names. Serialization of the
 * type goes through its companion, which builds the four known entries and wraps any other number
 * or name in UNRECOGNIZED instead of failing.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class Action(
  public val type: Type = Type.forNumber(0),
  public val value: String = "",
  public val extra: String = "",
) {
  public val typeValue: Int
    get() = type.number

  @Serializable(with = Type.Serializer::class)
  public sealed class Type(
    index: Int,
    number: Int,
    name: String,
    isOpen: Boolean = true,
  ) : EnumType<Type>(index, number, name, isOpen) {
    public object TYPE_UNSPECIFIED : Type(0, 0, "TYPE_UNSPECIFIED")

    public object TYPE_SCENARIO : Type(1, 1, "TYPE_SCENARIO")

    public object TYPE_CUSTOM : Type(2, 2, "TYPE_CUSTOM")

    public object TYPE_LINK : Type(3, 3, "TYPE_LINK")

    /**
     * Every unknown value shares index 4 but keeps the number and name it arrived with.
     */
    public data class UNRECOGNIZED(
      override val number: Int,
      override val name: String,
    ) : Type(4, number, name, false)

    public class Serializer : EnumTypeKSerializer<Type>(Type)

    public companion object : EnumCompanion<Type>() {
      public val _entriesForJs: List<Type>
        get() = entries

      override fun buildEntries(): List<Type> = kimiListOf(
        TYPE_UNSPECIFIED,
        TYPE_SCENARIO,
        TYPE_CUSTOM,
        TYPE_LINK,
      )

      override fun unrecognized(number: Int, name: String): Type = UNRECOGNIZED(number, name)

      override fun forName(name: String): Type = when (name) {
        "TYPE_UNSPECIFIED" -> TYPE_UNSPECIFIED
        "TYPE_SCENARIO" -> TYPE_SCENARIO
        "TYPE_CUSTOM" -> TYPE_CUSTOM
        "TYPE_LINK" -> TYPE_LINK
        else -> unrecognized(name = name)
      }
      /**
       * For example, 3 gives TYPE_LINK while 7 gives UNRECOGNIZED carrying number 7.
       */
      override fun forNumber(number: Int): Type = when (number) {
        0 -> TYPE_UNSPECIFIED
        1 -> TYPE_SCENARIO
        2 -> TYPE_CUSTOM
        3 -> TYPE_LINK
        else -> unrecognized(number)
      }

    }
  }

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: Action = Action()
    val Default: Action get() = default
  }
}
