/*
 * Copies a highlight's two offsets into mutable fields, defaulting to 0, and build makes a new
 * highlight from them.
 */
package com.garnolio.kimi.proto.moment.v1

public class SearchResponseItemHighlightBuilder(
    highlight: SearchResponseItemHighlight = SearchResponseItemHighlight(),
) {
    public var startFrom: Int = highlight.startFrom

    public var endAt: Int = highlight.endAt

    /**
     * Offsets pass through unchanged: startFrom 3 and endAt 7 mark characters 3 to 6.
     */
    public fun build(): SearchResponseItemHighlight = SearchResponseItemHighlight(
        startFrom = startFrom,
        endAt = endAt,
    )
}
