/*
 * Serializable request carrying one profile view, defaulting to UserProfileView.forNumber(0).
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetMeRequest(
    @SerialName("view")
    val view: UserProfileView = UserProfileView.forNumber(0)
)
{
    /**
     * Recomputed from view on every read and never serialized.
     */
    val viewValue: Int
        get() = view.number
}
