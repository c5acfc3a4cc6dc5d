/*
 * Editable copy of a response: construction turns each Subscription into a SubscriptionBuilder,
 * and build() turns them back into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionBuilder

class ListBillingSubscriptionsResponseBuilder(response: ListBillingSubscriptionsResponse = ListBillingSubscriptionsResponse()) {
  var subscriptions: List<SubscriptionBuilder> =
      response.subscriptions.map { it.newBuilder() }.toMutableList()

  fun build(): ListBillingSubscriptionsResponse {
    // Builders are built in list order, so the new response keeps the same subscription order.
    return ListBillingSubscriptionsResponse(subscriptions.map { it.build() })
  }
}
