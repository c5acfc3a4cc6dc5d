/*
 * Mutable builder that starts from a prototype's received flag and builds a new response from its
 * current value.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class GetActivityStatusResponseBuilder
public constructor(
  `_prototype`: GetActivityStatusResponse = GetActivityStatusResponse(),
) {
  public var received: Boolean = `_prototype`.received

  public fun build(): GetActivityStatusResponse = GetActivityStatusResponse(
    received = received,
  )
}
