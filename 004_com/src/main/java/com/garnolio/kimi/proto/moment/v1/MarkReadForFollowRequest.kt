/*
 * Serializable message with one optional string under the serial name followUserId, where null
 * means the value is unset.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class MarkReadForFollowRequest(
    @SerialName("followUserId")
    val _followUserId: String? = null,
) {
    /**
     * An unset id reads as an empty string, and hasFollowUserId tells that apart from an id that
     * was explicitly empty.
     */
    val followUserId: String
        get() = _followUserId.orEmpty()
    val hasFollowUserId: Boolean
        get() = _followUserId != null


    companion object {
        val Default = MarkReadForFollowRequest()
        @get:JvmName("getDefaultInstance")
        val default: MarkReadForFollowRequest get() = Default
    }
}
