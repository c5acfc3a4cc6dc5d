/*
 * Mutable builder for SearchCitation that holds CharSequence fields, starting empty or copied from
 * an existing citation; build converts each field with toString to produce a new immutable record.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

/** 搜索引用来源信息 */
class SearchCitationBuilder() {

  /**
   * A CharSequence such as a StringBuilder is stored by reference, so edits to it still show up
   * until build calls toString.
   */
  private var _id: CharSequence = ""
  private var _title: CharSequence = ""
  private var _url: CharSequence = ""
  private var _siteName: CharSequence = ""
  private var _iconUrl: CharSequence = ""

  var id: CharSequence
    get() = _id
    set(value) {
      _id = value
    }

  var title: CharSequence
    get() = _title
    set(value) {
      _title = value
    }

  var url: CharSequence
    get() = _url
    set(value) {
      _url = value
    }

  var siteName: CharSequence
    get() = _siteName
    set(value) {
      _siteName = value
    }

  var iconUrl: CharSequence
    get() = _iconUrl
    set(value) {
      _iconUrl = value
    }

  constructor(from: SearchCitation) : this() {
    _id = from.id
    _title = from.title
    _url = from.url
    _siteName = from.siteName
    _iconUrl = from.iconUrl
  }

  /**
   * Each call returns a fresh citation and leaves the builder usable for further edits.
   */
  fun build(): SearchCitation = SearchCitation(
    id = _id.toString(),
    title = _title.toString(),
    url = _url.toString(),
    siteName = _siteName.toString(),
    iconUrl = _iconUrl.toString()
  )
}
