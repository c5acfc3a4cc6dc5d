/*
 * Mutable editing form of a SearchBlock: the constructor copies the keywords and turns every page
 * into its own builder.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class SearchBlockBuilder(block: SearchBlock = SearchBlock()) {
  /**
   * 关键词列表
   */
  public var keywords: MutableList<String> = block.keywords.toMutableList()

  /**
   * 搜索结果列表
   */
  public var webPages: MutableList<SearchResultBaseBuilder> =
      block.webPages.map { it.newBuilder() }.toMutableList()

  /**
   * Copies the keywords and builds each page in order into a new block.
   */
  public fun build(): SearchBlock = SearchBlock(
    keywords = keywords.toList(),
    webPages = webPages.map(SearchResultBaseBuilder::build),
  )
}
