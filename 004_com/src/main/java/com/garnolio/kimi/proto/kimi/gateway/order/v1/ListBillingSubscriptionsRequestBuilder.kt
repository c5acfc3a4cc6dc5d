/*
 * The given request is ignored, and build() always returns a new default
 * ListBillingSubscriptionsRequest.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class ListBillingSubscriptionsRequestBuilder(
  request: ListBillingSubscriptionsRequest = ListBillingSubscriptionsRequest(),
) {
  fun build(): ListBillingSubscriptionsRequest = ListBillingSubscriptionsRequest()
}
