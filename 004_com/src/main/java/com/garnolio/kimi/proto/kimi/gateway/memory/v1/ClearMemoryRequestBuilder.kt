/*
 * build ignores the request passed in and returns a new empty ClearMemoryRequest.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

public class ClearMemoryRequestBuilder(
  request: ClearMemoryRequest = ClearMemoryRequest(),
) {
  public fun build(): ClearMemoryRequest = ClearMemoryRequest()
}
