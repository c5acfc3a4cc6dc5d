/*
 * Carries one serializable page of user infos plus a next-page token; the defaults let either
 * field be absent when decoding.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ListBlockingsResponse(
    @SerialName("nextPageToken")
    val nextPageToken: String = "",
    @SerialName("userInfos")
    val userInfos: List<UserInfo> = emptyList(),
)
{
    val userInfosList:List<UserInfo>
        get() = userInfos
    /**
     * Recomputed on each read from the current list size.
     */
    val userInfosCount:Int
        get() = userInfos.size

    public companion object {
    }

}
