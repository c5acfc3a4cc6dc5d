/*
 * Turns a ParseResult into one builder per field through newBuilder, leaving absent fields null,
 * and build puts a new ParseResult back together from whichever builders are non-null.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import com.garnolio.kimi.proto.kimi.file.v1.ThumbnailBuilder
import com.garnolio.kimi.proto.kimi.file.v1.URLBuilder
import com.garnolio.kimi.proto.newBuilder

class ParseResultBuilder(
    result: ParseResult = ParseResult()
) {
    var _thumbnail: ThumbnailBuilder? = result._thumbnail?.newBuilder()
    var _url: URLBuilder? = result._url?.newBuilder()
    var _aippt: AIPPTBuilder? = result._aippt?.newBuilder()
    var _slides: SlidesBuilder? = result._slides?.newBuilder()

    /**
     * A builder field set back to null drops that detail from the built result.
     */
    fun build(): ParseResult {
        return ParseResult(
            _thumbnail = _thumbnail?.build(),
            _url = _url?.build(),
            _aippt = _aippt?.build(),
            _slides = _slides?.build(),
        )
    }
}
