/*
 * Builder with nothing to set: it ignores the message argument, and build returns a new empty
 * request each time.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

public class ListPromotionalAssetsRequestBuilder public constructor(
  message: ListPromotionalAssetsRequest = ListPromotionalAssetsRequest(),
) {
  public fun build(): ListPromotionalAssetsRequest = ListPromotionalAssetsRequest()
}
