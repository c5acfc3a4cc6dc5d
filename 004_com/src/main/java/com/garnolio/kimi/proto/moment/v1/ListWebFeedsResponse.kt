/*
 * Holds a decoded web-feed list response (page token, title, feeds and category strings), with
 * defaults of null, empty string or empty list so missing keys still decode. The raw token stays
 * nullable, so hasNextPageToken can tell a missing token from an empty one, while nextPageToken
 * always returns a string; for example, "" gives true and "".
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 网页动态列表的返回体。
 */
@Serializable
@Stable
public data class ListWebFeedsResponse(
    /**
     * 分页标记
     */
    @SerialName("nextPageToken")
    public val _nextPageToken: String? = null,
    /**
     * 榜单名
     */
    @SerialName("title")
    public val title: String = "",
    /**
     * 榜单链接列表
     */
    @SerialName("feeds")
    public val feeds: List<Feed> = kimiListOf(),
    /**
     * 分类标签列表
     */
    @SerialName("categories")
    public val categories: List<String> = kimiListOf(),
) {
    /**
     * 分页标记
     */
    public val nextPageToken: String
        get() = _nextPageToken.orEmpty()

    /**
     * 是否有分页标记
     */
    public val hasNextPageToken: Boolean
        get() = _nextPageToken != null

    /**
     * These getters return the same feeds and categories lists as the constructor properties, and
     * the counts are their sizes.
     */
    public val feedsList: List<Feed>
        get() = feeds

    public val feedsCount: Int
        get() = feeds.size

    public val categoriesList: List<String>
        get() = categories

    public val categoriesCount: Int
        get() = categories.size

    /**
     * Default is built once with every default; default returns that same instance and shows up to
     * Java as getDefaultInstance.
     */
    public companion object {
        public val Default: ListWebFeedsResponse = ListWebFeedsResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListWebFeedsResponse get() = Default
    }
}
