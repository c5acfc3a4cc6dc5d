/*
 * Copies unreadCount into a var, and build() returns a new response holding it.
 */
package com.garnolio.kimi.proto.moment.v1

public class CountUnreadResponseBuilder(
    response: CountUnreadResponse = CountUnreadResponse(),
) {
    public var unreadCount: Int = response.unreadCount

    public fun build(): CountUnreadResponse = CountUnreadResponse(
        unreadCount = unreadCount,
    )
}
