/*
 * Holds one page of UserInfo entries and an optional next-page token for kotlinx.serialization;
 * the extra getters give protobuf-style views and map the nullable token to a non-null string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListFollowsResponse(
    @SerialName("nextPageToken")
    public val _nextPageToken: String? = null,
    @SerialName("userInfos")
    public val userInfos: List<UserInfo> = kimiListOf(),
) {
    public val nextPageToken: String
        get() = _nextPageToken ?: ""

    /**
     * Tells a missing token apart from one set to empty text; nextPageToken shows both the same
     * way.
     */
    public val hasNextPageToken: Boolean
        get() = _nextPageToken != null

    public val userInfosList: List<UserInfo>
        get() = userInfos

    public val userInfosCount: Int
        get() = userInfos.size

    public companion object {
        public val Default: ListFollowsResponse = ListFollowsResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListFollowsResponse get() = Default
    }
}
