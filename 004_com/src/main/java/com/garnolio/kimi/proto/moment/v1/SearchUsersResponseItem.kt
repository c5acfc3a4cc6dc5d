/*
 * Holds one user search result: an optional user record plus name and bio highlight fragments,
 * serialized under the listed keys. Missing fields decode to their defaults, and the accessors
 * below substitute UserInfo.Default for an absent user.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户搜索结果项
 */
@Serializable
@Stable
data class SearchUsersResponseItem(
    /**
     * 用户信息
     */
    @SerialName("userInfo") val _userInfo: UserInfo? = null,
    /**
     * 名称命中的高亮片段
     */
    @SerialName("nameHighlights") val nameHighlights: List<SearchResponseItemHighlight> = kimiListOf(),
    /**
     * 简介命中的高亮片段
     */
    @SerialName("bioHighlights") val bioHighlights: List<SearchResponseItemHighlight> = kimiListOf(),
) {
    companion object {
        val Default = SearchUsersResponseItem()
        /**
         * Java callers get the shared Default instance through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: SearchUsersResponseItem get() = Default
    }

    /**
     * Yields UserInfo.Default when unset; only hasUserInfo tells absent from default.
     */
    inline val userInfo: UserInfo get() = _userInfo ?: UserInfo.Default
    inline val hasUserInfo: Boolean get() = _userInfo != null
    inline val nameHighlightsList: List<SearchResponseItemHighlight> get() = nameHighlights
    inline val nameHighlightsCount: Int get() = nameHighlights.size
    inline val bioHighlightsList: List<SearchResponseItemHighlight> get() = bioHighlights
    inline val bioHighlightsCount: Int get() = bioHighlights.size
}
