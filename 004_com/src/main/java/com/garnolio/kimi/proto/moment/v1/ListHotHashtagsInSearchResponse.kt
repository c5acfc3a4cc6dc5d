/*
 * Wraps the list of HashtagItem values serialized under the key "hashtags", which defaults to the
 * result of kimiListOf when absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListHotHashtagsInSearchResponse(
    @SerialName("hashtags")
    val hashtags: List<HashtagItem> = kimiListOf(),
) {
    /**
     * Returns the same list object as hashtags, not a copy.
     */
    val hashtagsList: List<HashtagItem>
        get() = hashtags

    val hashtagsCount: Int
        get() = hashtags.size

    companion object {
        val Default: ListHotHashtagsInSearchResponse = ListHotHashtagsInSearchResponse()
        /**
         * JvmName gives Java callers getDefaultInstance, which returns the same object as Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListHotHashtagsInSearchResponse get() = Default
    }
}
