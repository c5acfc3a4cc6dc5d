/*
 * Holds one link as an immutable serializable value whose fields default to empty strings, zeros
 * and LinkType.forNumber(0).
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class Link(
  @SerialName("id") val id: String = "",
  @SerialName("type") val type: com.garnolio.kimi.proto.moment.type.v1.LinkType = com.garnolio.kimi.proto.moment.type.v1.LinkType.forNumber(0),
  @SerialName("displayText") val displayText: String = "",
  @SerialName("text") val text: String = "",
  @SerialName("offset") val offset: Int = 0,
  @SerialName("length") val length: Int = 0,
) {
  /**
   * Read from type.number on each access, so it is neither serialized nor part of equals.
   */
  val typeValue: Int
    get() = type.number

  companion object {
    val Default: Link = Link()
    /**
     * Java callers see this getter as getDefaultInstance(), which returns the Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: Link get() = Default
  }
}
