/*
 * Holds a mute request's object type, object id and reason, serialized under fixed field names.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MuteRequest(
    @SerialName("objectType")
    val objectType: MuteObjectType = MuteObjectType.forNumber(0),
    @SerialName("objectId")
    val objectId: String = "",
    @SerialName("reason")
    val reason: String = "",
) {
    /**
     * Reads the proto number of objectType instead of the enum itself.
     */
    val objectTypeValue: Int
      get() = objectType.number
    companion object {
      /**
       * Shared instance with all defaults: empty id and reason, type from number 0.
       */
      val Default = MuteRequest()
    }
}
