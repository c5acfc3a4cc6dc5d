/*
 * Builder for the follow-unread request, which has no fields; build always returns a new, empty
 * request.
 */
package com.garnolio.kimi.proto.moment.v1

@Suppress("unused")
public class ListFollowUnreadRequestBuilder(
    request: ListFollowUnreadRequest = ListFollowUnreadRequest(),
) {
    public fun build(): ListFollowUnreadRequest = ListFollowUnreadRequest()
}
