/*
 * Serializable, Compose-stable value holding a link's id, type, text, offset and length, with
 * every field defaulted so JSON missing any key still decodes.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UploadLink(
  @SerialName("id")
  public val id: String = "",
  @SerialName("type")
  public val type: LinkType = LinkType.forNumber(0),
  @SerialName("text")
  public val text: String = "",
  @SerialName("offset")
  public val offset: Int = 0,
  @SerialName("length")
  public val length: Int = 0,
) {
  /**
   * Numeric form of type, read from its number on each access rather than stored.
   */
  public val typeValue: Int
    get() = type.number
}
