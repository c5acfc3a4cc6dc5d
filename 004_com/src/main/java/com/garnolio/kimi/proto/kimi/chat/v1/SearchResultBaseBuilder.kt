/*
 * Mutable editor for SearchResultBase: each field starts from the given base, or from a default
 * SearchResultBase when none is passed, and build() turns every CharSequence field back into a
 * String.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class SearchResultBaseBuilder(
  base: SearchResultBase = SearchResultBase(),
) {
  public var title: CharSequence = base.title

  public var url: CharSequence = base.url

  public var siteName: CharSequence = base.siteName

  public var iconUrl: CharSequence = base.iconUrl

  public var coverUrl: CharSequence = base.coverUrl

  public var snippet: CharSequence = base.snippet

  /**
   * Optional fields stay null when the base lacks them, and build() passes that null through
   * unchanged.
   */
  public var _publishTime: String? = base._publishTime

  /**
   * The nested quality message is edited through its own builder and rebuilt only inside build().
   */
  public var _siteQuality: SearchSiteQualityBuilder? = base._siteQuality?.newBuilder()

  public var _fileType: SearchFileType? = base._fileType

  public var fileId: CharSequence = base.fileId

  public var keyword: CharSequence = base.keyword

  public fun build(): SearchResultBase = SearchResultBase(
    title = title.toString(),
    url = url.toString(),
    siteName = siteName.toString(),
    iconUrl = iconUrl.toString(),
    coverUrl = coverUrl.toString(),
    snippet = snippet.toString(),
    _publishTime = _publishTime,
    _siteQuality = _siteQuality?.build(),
    _fileType = _fileType,
    fileId = fileId.toString(),
    keyword = keyword.toString(),
  )
}
