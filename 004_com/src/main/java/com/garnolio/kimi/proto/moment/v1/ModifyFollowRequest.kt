/*
 * Serializable request pairing a user id with a FollowAction; omitted fields take these defaults
 * when decoded.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ModifyFollowRequest(
    @SerialName("userId")
    public val userId: String = "",
    @SerialName("action")
    public val action: FollowAction = FollowAction.forNumber(0),
) {
    public val actionValue: Int
        get() = action.number

    public companion object {
        /**
         * Shared instance with all defaults, created once with the companion; default, seen from
         * Java as getDefaultInstance, returns this same object.
         */
        public val Default: ModifyFollowRequest = ModifyFollowRequest()
        @get:JvmName("getDefaultInstance")
        val default: ModifyFollowRequest get() = Default
    }
}
