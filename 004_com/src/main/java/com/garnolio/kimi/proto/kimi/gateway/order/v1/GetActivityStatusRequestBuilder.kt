/*
 * Builder that ignores its prototype; build always returns a freshly constructed empty request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class GetActivityStatusRequestBuilder
public constructor(
  `_prototype`: GetActivityStatusRequest = GetActivityStatusRequest(),
) {
  public fun build(): GetActivityStatusRequest = GetActivityStatusRequest()
}
