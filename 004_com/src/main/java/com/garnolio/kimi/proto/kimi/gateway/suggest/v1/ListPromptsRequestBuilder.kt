/*
 * Editable copy of a ListPromptsRequest; build() makes a new request from the current fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

public class ListPromptsRequestBuilder(request: ListPromptsRequest =
    ListPromptsRequest()) {
  public var pageSize: Int = request.pageSize

  /**
   * Any CharSequence is accepted here; build() turns it into a String with toString().
   */
  public var pageToken: CharSequence = request.pageToken

  public fun build(): ListPromptsRequest = ListPromptsRequest(
    pageSize = pageSize,
    pageToken = pageToken.toString(),
  )
}
