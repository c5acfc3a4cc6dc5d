/*
 * build() ignores the seed request and returns a fresh default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

public class ListPopupsRequestBuilder(
  request: ListPopupsRequest = ListPopupsRequest(),
) {
  public fun build(): ListPopupsRequest = ListPopupsRequest()
}
