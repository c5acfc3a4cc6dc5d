/*
 * Immutable, serializable holder of search keywords and result pages, with both lists empty by
 * default; the List and Count accessors only mirror those fields, and the companion keeps one
 * shared empty instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 *
 * @param keywords 关键词列表
 * @param webPages 搜索结果列表
 */
@Serializable
@Stable
public data class SearchBlock(
  public val keywords: List<String> = kimiListOf(),
  public val webPages: List<SearchResultBase> = kimiListOf(),
) {
  public val keywordsList: List<String>
    get() = keywords

  public val keywordsCount: Int
    get() = keywords.size

  public val webPagesList: List<SearchResultBase>
    get() = webPages

  public val webPagesCount: Int
    get() = webPages.size

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: SearchBlock = SearchBlock()
    /**
     * Alias of default, so both names return the same object.
     */
    val Default: SearchBlock get() = default
  }
}
