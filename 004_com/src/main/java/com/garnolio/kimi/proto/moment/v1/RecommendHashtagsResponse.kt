/*
 * Wraps a list of hashtag items that is empty by default, with list and count accessors and one
 * shared default instance reachable under two names.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class RecommendHashtagsResponse(
    @SerialName("hashtags")
    val hashtags: List<HashtagItem> = kimiListOf()
) {
    val hashtagsList: List<HashtagItem>
        get() = hashtags

    val hashtagsCount: Int
        get() = hashtags.size

    companion object {
        /**
         * The JVM getter name lets Java callers use getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: RecommendHashtagsResponse = RecommendHashtagsResponse()
        val Default: RecommendHashtagsResponse get() = default
    }
}
