/*
 * Keeps no state, so build always returns a fresh empty request whatever was passed in.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

public class ListBotsRequestBuilder(request: ListBotsRequest = ListBotsRequest()) {
  public fun build(): ListBotsRequest = ListBotsRequest()
}
