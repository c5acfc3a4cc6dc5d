/*
 * Holds a serializable mute request with an object type, object id and reason; each field is
 * optional when decoding and falls back to its default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class MuteRequest(
  @SerialName("objectType")
  val objectType: MuteObjectType = MuteObjectType.forNumber(0),
  @SerialName("objectId")
  val objectId: String = "",
  @SerialName("reason")
  val reason: String = "",
) {
  /**
   * Gives objectType as its numeric code, read from its number on each access.
   */
  public val objectTypeValue: Int
    get() = objectType.number
}
