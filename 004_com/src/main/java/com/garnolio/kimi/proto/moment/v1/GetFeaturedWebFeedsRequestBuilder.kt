/*
 * Mutable copy of a request's limit; each build() returns a fresh request with the current value.
 */
package com.garnolio.kimi.proto.moment.v1

class GetFeaturedWebFeedsRequestBuilder(request: GetFeaturedWebFeedsRequest = GetFeaturedWebFeedsRequest()) {
  var limit: Int = request.limit

  fun build(): GetFeaturedWebFeedsRequest {
    return GetFeaturedWebFeedsRequest(
      this.limit,
    )
  }
}
