/*
 * Mutable counterpart of a list-orders response: the constructor copies the token and turns each
 * order into a builder, and build() converts both back.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.OrderBuilder
import com.garnolio.kimi.proto.newBuilder

public class ListOrdersResponseBuilder(
  response: ListOrdersResponse = ListOrdersResponse(),
) {
  public var nextPageToken: CharSequence = response.nextPageToken

  public var orders: MutableList<OrderBuilder> =
      response.orders.map { it.newBuilder() }.toMutableList()

  /**
   * Any CharSequence assigned to the token is stored as a String.
   */
  public fun build(): ListOrdersResponse = ListOrdersResponse(
    nextPageToken = nextPageToken.toString(),
    orders = orders.map { it.build() },
  )
}
