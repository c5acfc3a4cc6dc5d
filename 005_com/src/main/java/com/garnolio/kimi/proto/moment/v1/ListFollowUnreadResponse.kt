package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.FollowUnreadItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Followed users shown in the sun-roof bar, in server order, each with its unread flag.
 */
@Serializable
@Stable
public data class ListFollowUnreadResponse(
    @SerialName("items")
    public val items: List<FollowUnreadItem> = kimiListOf(),
) {
    /**
     * Returns the same list as items; nothing is copied.
     */
    public val itemsList: List<FollowUnreadItem>
        get() = items

    /**
     * Same as items.size, so 0 for a response whose items were missing.
     */
    public val itemsCount: Int
        get() = items.size

    public companion object {
        /**
         * Has an empty item list, so a response decoded without "items" is equal to Default.
         */
        public val Default: ListFollowUnreadResponse = ListFollowUnreadResponse()
    }
}
