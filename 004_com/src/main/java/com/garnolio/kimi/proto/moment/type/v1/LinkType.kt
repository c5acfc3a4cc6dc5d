/*
 * Models a protobuf-style enum of link kinds as a sealed class: two known singletons plus an
 * UNRECOGNIZED case for values it does not know. The companion maps wire numbers and names to
 * those instances, falling back to UNRECOGNIZED when nothing matches. The nested Serializer is
 * tied to that companion through the class annotation.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(LinkType.Serializer::class)
sealed class LinkType(
  index: Int,
  number: Int,
  name: String,
  isRecognized: Boolean = true,
) : EnumType<LinkType>(index, number, name, isRecognized) {
  /** Default value */
  data object LINK_TYPE_UNSPECIFIED : LinkType(0, 0, "LINK_TYPE_UNSPECIFIED")

  /** Moment link */
  data object LINK_TYPE_MOMENT : LinkType(1, 1, "LINK_TYPE_MOMENT")

  /** Forward compatibility */
  data class UNRECOGNIZED(override val number: Int, override val name: String) : LinkType(2, number, name, false)
  class Serializer : EnumTypeKSerializer<LinkType>(Companion)

  public companion object : EnumCompanion<LinkType>() {
    public val _entriesForJs: List<LinkType>
      get() = super.entries
    override fun buildEntries(): List<LinkType> = kimiListOf(
      LINK_TYPE_UNSPECIFIED,
      LINK_TYPE_MOMENT,
    )

    override fun unrecognized(number: Int, name: String): LinkType = UNRECOGNIZED(number, name)
    override fun forName(name: String): LinkType = when (name) {
      "LINK_TYPE_UNSPECIFIED" -> LINK_TYPE_UNSPECIFIED
      "LINK_TYPE_MOMENT" -> LINK_TYPE_MOMENT
      else -> unrecognized(name = name)
    }

    /**
     * An unknown number such as 5 is not rejected; it comes back as UNRECOGNIZED carrying 5, so
     * values from newer senders survive.
     */
    override fun forNumber(number: Int): LinkType = when (number) {
      0 -> LINK_TYPE_UNSPECIFIED
      1 -> LINK_TYPE_MOMENT
      else -> unrecognized(number)
    }

  }
}
