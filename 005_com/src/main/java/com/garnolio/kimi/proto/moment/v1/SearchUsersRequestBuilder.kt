/*
 * Editable copy of a SearchUsersRequest; build converts the CharSequence fields to Strings.
 */
package com.garnolio.kimi.proto.moment.v1

public class SearchUsersRequestBuilder(
    old: SearchUsersRequest = SearchUsersRequest(),
) {
    public var query: CharSequence = old.query

    public var pageSize: Int = old.pageSize

    /**
     * Null leaves hasPageToken false in the built request; an empty string still makes it true.
     */
    public var pageToken: CharSequence? = old.pageToken

    public fun build(): SearchUsersRequest = SearchUsersRequest(
        query = query.toString(),
        pageSize = pageSize,
        pageToken = pageToken?.toString(),
    )
}
