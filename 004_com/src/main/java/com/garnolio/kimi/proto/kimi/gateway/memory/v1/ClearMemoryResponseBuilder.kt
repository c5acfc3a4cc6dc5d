/*
 * build ignores the response passed in and returns a new empty ClearMemoryResponse.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

public class ClearMemoryResponseBuilder(
  response: ClearMemoryResponse = ClearMemoryResponse(),
) {
  public fun build(): ClearMemoryResponse = ClearMemoryResponse()
}
