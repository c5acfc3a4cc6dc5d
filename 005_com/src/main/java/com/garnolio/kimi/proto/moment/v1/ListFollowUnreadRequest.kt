package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Asks for the followed users that have unread moments. The message has no fields; the transient
 * stub only gives the data class a constructor parameter and is never serialized.
 */
@Serializable
@Stable
public data class ListFollowUnreadRequest(
    @Suppress("unused")
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        /**
         * Equal to any new ListFollowUnreadRequest(), since the only field is the transient stub,
         * always 0.
         */
        public val Default: ListFollowUnreadRequest = ListFollowUnreadRequest()
    }
}
