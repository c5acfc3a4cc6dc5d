/*
 * Copies a SearchUsersResponse into mutable fields, each nested item becoming its own builder for
 * in-place edits; build() converts everything back into a new immutable response, leaving a null
 * token null.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class SearchUsersResponseBuilder(response: SearchUsersResponse = SearchUsersResponse()) {
    var `_nextPageToken`: CharSequence? = response.`_nextPageToken`

    var users: MutableList<SearchUsersResponseItemBuilder> = response.users.map { it.newBuilder() }.toMutableList()

    var relatedUsers: MutableList<UserInfoBuilder> = response.relatedUsers.map { it.newBuilder() }.toMutableList()

    fun build(): SearchUsersResponse = SearchUsersResponse(_nextPageToken?.toString(), users.map { it.build() }, relatedUsers.map { it.build() })
}
