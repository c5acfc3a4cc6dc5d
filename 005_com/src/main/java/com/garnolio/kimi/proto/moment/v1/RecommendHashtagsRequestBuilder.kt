/*
 * Holds a topic-recommendation request's title and content as editable fields, started from an
 * existing request or empty strings.
 */
package com.garnolio.kimi.proto.moment.v1

public class RecommendHashtagsRequestBuilder(
    request: RecommendHashtagsRequest = RecommendHashtagsRequest(),
) {
    public var title: CharSequence = request.title

    public var content: CharSequence = request.content

    /**
     * Any CharSequence, such as an editor's live text, becomes a String here, so later edits don't
     * reach the built request.
     */
    public fun build(): RecommendHashtagsRequest = RecommendHashtagsRequest(
        title = title.toString(),
        content = content.toString(),
    )
}
