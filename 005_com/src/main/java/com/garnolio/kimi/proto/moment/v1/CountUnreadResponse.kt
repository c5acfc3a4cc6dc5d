package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Number of notifications the user has not read yet; 0 when the key is absent.
 */
@Serializable
@Stable
public data class CountUnreadResponse(
    @SerialName("unreadCount")
    public val unreadCount: Int = 0,
) {
    public companion object {
        /**
         * Zero unread, which is also what decoding an empty JSON object gives.
         */
        public val Default: CountUnreadResponse = CountUnreadResponse()
    }
}
