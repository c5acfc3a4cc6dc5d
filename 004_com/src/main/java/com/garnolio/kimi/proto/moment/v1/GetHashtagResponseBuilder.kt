/*
 * Copies a GetHashtagResponse into an editable form and makes a new response with build().
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class GetHashtagResponseBuilder(
    source: GetHashtagResponse = GetHashtagResponse(),
) {
    /**
     * Stays null when the source has no hashtag, so build() leaves the hashtag unset.
     */
    var _hashtag: HashtagItemBuilder? = source._hashtag?.let { it.newBuilder() }

    fun build(): GetHashtagResponse =
        GetHashtagResponse(
            _hashtag = _hashtag?.build(),
        )
}
