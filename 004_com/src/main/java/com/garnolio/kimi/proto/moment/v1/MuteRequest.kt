/*
 * Carries a request to mute one object, given by type and id with a reason; every field has a
 * default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class MuteRequest(
    @SerialName("objectType")
    public val objectType: MuteObjectType = MuteObjectType.forNumber(0),
    @SerialName("objectId")
    public val objectId: String = "",
    @SerialName("reason")
    public val reason: String = "",
) {
    /**
     * Reads the numeric code of objectType, so the default instance reports 0.
     */
    public val objectTypeValue: Int
        get() = this.objectType.number
    public companion object {
        public val Default: MuteRequest = MuteRequest()
        /**
         * JvmName exposes this to Java as getDefaultInstance; it returns the same shared Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: MuteRequest get() = Default
    }
}
