/*
 * A request that names an object to unmute by its type and id, serialized under the names
 * objectType and objectId; by default the type is the one numbered 0 and the id is empty.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UnMuteRequest(
  @SerialName("objectType")
  public val objectType: MuteObjectType = MuteObjectType.forNumber(0),
  @SerialName("objectId")
  public val objectId: String = "",
) {
  public inline val objectTypeValue: Int
    get() = objectType.number

  public companion object {
    /**
     * A single shared instance built from all defaults; default returns it and is exposed to Java
     * as getDefaultInstance.
     */
    public val Default: UnMuteRequest = UnMuteRequest()
    @get:JvmName("getDefaultInstance")
    val default: UnMuteRequest get() = Default
  }
}
