/*
 * Editable copy of a ListFollowsResponse: the constructor turns each UserInfo into a builder and
 * keeps the token as a CharSequence, and build() converts both back, turning the token into a
 * String.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListFollowsResponseBuilder(
    response: ListFollowsResponse = ListFollowsResponse(),
) {
    public var _nextPageToken: CharSequence? = response._nextPageToken

    public var userInfos: MutableList<UserInfoBuilder> =
            response.userInfos.map { it.newBuilder() }.toMutableList()

    public fun build(): ListFollowsResponse =
            ListFollowsResponse(
                    _nextPageToken = _nextPageToken?.toString(),
                    userInfos = userInfos.map { it.build() }
            )
}
