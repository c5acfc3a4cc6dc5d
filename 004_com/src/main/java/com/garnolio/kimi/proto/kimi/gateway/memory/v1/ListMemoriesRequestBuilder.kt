/*
 * Mutable copy of a ListMemoriesRequest, seeded from an existing request; build turns any
 * CharSequence page token into a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

public class ListMemoriesRequestBuilder(
  request: ListMemoriesRequest = ListMemoriesRequest(),
) {
  public var _pageSize: Int? = request._pageSize

  public var _pageToken: CharSequence? = request._pageToken

  public fun build(): ListMemoriesRequest = ListMemoriesRequest(
      _pageSize = _pageSize,
      _pageToken = _pageToken?.toString(),
  )
}
