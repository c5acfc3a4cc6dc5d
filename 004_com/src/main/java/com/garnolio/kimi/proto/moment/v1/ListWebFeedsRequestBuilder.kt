/*
 * Mutable form of ListWebFeedsRequest that starts from a given request, or from defaults; build()
 * turns the CharSequence fields into Strings and leaves nulls null.
 */
package com.garnolio.kimi.proto.moment.v1

public class ListWebFeedsRequestBuilder(request: ListWebFeedsRequest = ListWebFeedsRequest()) {
  public var _category: CharSequence? = request._category

  public var pageSize: Int = request.pageSize

  public var _pageToken: CharSequence? = request._pageToken

  public fun build(): ListWebFeedsRequest = ListWebFeedsRequest(
    _category = this._category?.toString(),
    pageSize = this.pageSize,
    _pageToken = this._pageToken?.toString(),
  )
}
