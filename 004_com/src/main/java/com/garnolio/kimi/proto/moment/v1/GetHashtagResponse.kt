/*
 * Serializable response holding an optional hashtag item, sent under the name "hashtag"; the
 * accessors report whether one is set and always give a non-null item.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetHashtagResponse(
    @SerialName("hashtag")
    val _hashtag: HashtagItem? = null,
) {
    companion object {
        val Default: GetHashtagResponse = GetHashtagResponse()
        /**
         * Lets Java callers read Default as getDefaultInstance(), and both names return the same
         * shared instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetHashtagResponse get() = Default
    }

    val hasHashtag: Boolean get() = _hashtag != null

    // Falls back to the default item when no hashtag is set
    val hashtag: HashtagItem get() = _hashtag ?: HashtagItem.Default
}
