/*
 * Mutable counterpart of SearchHashtagsResponse. The constructor turns each list item into its own
 * builder, callers edit fields and lists, and build converts everything back into a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class SearchHashtagsResponseBuilder public constructor(
    response: SearchHashtagsResponse = SearchHashtagsResponse(),
) {
    /**
     * Typed as CharSequence so any text can be assigned. Build calls toString on it, and null
     * stays null, which keeps hasNextPageToken false.
     */
    public var _nextPageToken: kotlin.CharSequence? = response._nextPageToken

    public var hashtags: kotlin.collections.MutableList<SearchHashtagsResponseItemBuilder> = response.hashtags.map {  item ->
        item.newBuilder()
    }.toMutableList()

    public var relatedHashtags: kotlin.collections.MutableList<HashtagItemBuilder> = response.relatedHashtags.map {  item ->
        item.newBuilder()
    }.toMutableList()

    /**
     * Each nested builder is built afresh on every call, so later edits show up in later builds.
     */
    public fun build(): SearchHashtagsResponse = SearchHashtagsResponse(
        _nextPageToken = _nextPageToken?.toString(),
        hashtags = hashtags.map {  item ->
            item.build()
        },
        relatedHashtags = relatedHashtags.map {  item ->
            item.build()
        },
    )
}
