/*
 * Makes an editable copy of a FollowUnreadItem, and build() returns a new value.
 */
package com.garnolio.kimi.proto.moment.type.v1

public class FollowUnreadItemBuilder(
    item: FollowUnreadItem = FollowUnreadItem(),
) {
    /**
     * Null when the item has no user, so build() keeps the user absent instead of adding an empty
     * one.
     */
    @Suppress("PropertyName")
    public var _user: UserMiniInfoBuilder? = item._user?.let { UserMiniInfoBuilder(it) }

    public var hasUnread: Boolean = item.hasUnread

    public fun build(): FollowUnreadItem = FollowUnreadItem(
        _user = _user?.build(),
        hasUnread = hasUnread,
    )
}
