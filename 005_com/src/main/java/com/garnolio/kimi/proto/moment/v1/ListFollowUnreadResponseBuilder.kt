package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.FollowUnreadItemBuilder

public class ListFollowUnreadResponseBuilder(
    response: ListFollowUnreadResponse = ListFollowUnreadResponse(),
) {
    /**
     * Items are held as builders and only turned back into FollowUnreadItem values by build().
     */
    public var items: MutableList<FollowUnreadItemBuilder> =
        response.items.map { FollowUnreadItemBuilder(it) }.toMutableList()

    /**
     * Builds the items in list order; an empty builder list gives an empty items list.
     */
    public fun build(): ListFollowUnreadResponse = ListFollowUnreadResponse(
        items = items.map { it.build() },
    )
}
