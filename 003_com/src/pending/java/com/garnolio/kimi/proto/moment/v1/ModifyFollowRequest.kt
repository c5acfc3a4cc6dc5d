/*
 * Serializable request pairing a user id with the FollowAction to apply.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ModifyFollowRequest(
    @SerialName("userId")
    val userId: String = "",
    @SerialName("action")
    val action: FollowAction = FollowAction.forNumber(0),
) {
    /**
     * Has no backing field, so kotlinx.serialization leaves it out of the encoded output.
     */
    val actionValue: Int
        get() = action.number
}
