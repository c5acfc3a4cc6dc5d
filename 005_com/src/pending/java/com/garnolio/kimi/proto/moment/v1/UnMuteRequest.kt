/*
 * Holds an object type and object id as a serializable, Compose-stable value whose fields all have
 * defaults, so an instance can be built with no arguments.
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
    val objectType: MuteObjectType = MuteObjectType.forNumber(0),
    @SerialName("objectId")
    val objectId: String = "",
) {
    /**
     * Exposes the type's integer number rather than the enum constant.
     */
    public val objectTypeValue: Int
        get() = objectType.number
        
    public companion object {
        public val default: UnMuteRequest = UnMuteRequest()
    }
}
