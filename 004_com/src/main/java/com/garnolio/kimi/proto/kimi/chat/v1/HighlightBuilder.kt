/*
 * Mutable builders that copy a Highlight and its optional Origin into vars, let callers change
 * them, and then make new immutable values with build(). Text fields accept any CharSequence and
 * become String only in build().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class HighlightBuilder(highlight: Highlight = Highlight()) {
    public var text: CharSequence = highlight.text

    public var anchorUrl: CharSequence = highlight.anchorUrl

    /**
     * Null when the source has no origin, and build() keeps it absent.
     */
    public var _origin: OriginBuilder? = highlight._origin?.newBuilder()

    public fun build(): Highlight = Highlight(
        text = text.toString(),
        anchorUrl = anchorUrl.toString(),
        _origin = _origin?.build(),
    )

    public class OriginBuilder(origin: Highlight.Origin = Highlight.Origin()) {
        public var startOffset: Int = origin.startOffset

        public var endOffset: Int = origin.endOffset

        public var text: CharSequence = origin.text

        public fun build(): Highlight.Origin = Highlight.Origin(
            startOffset = startOffset,
            endOffset = endOffset,
            text = text.toString(),
        )
    }
}
