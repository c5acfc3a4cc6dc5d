/*
 * Holds one decoded JSON page of user infos and an optional next-page token, read through non-null
 * accessors.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListFollowsResponse(
    @SerialName("nextPageToken")
    val _nextPageToken: String? = null,
    @SerialName("userInfos")
    val userInfos: List<UserInfo> = emptyList(),
) {
    val nextPageToken: String
        get() = _nextPageToken ?: ""

    /**
     * True even for an empty token string; only a missing field gives false.
     */
    val hasNextPageToken: Boolean
        get() = _nextPageToken != null

    val userInfosList: List<UserInfo>
        get() = userInfos

    val userInfosCount: Int
        get() = userInfos.size
}
