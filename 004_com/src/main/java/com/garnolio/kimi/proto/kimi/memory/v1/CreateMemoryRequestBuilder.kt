/*
 * Mutable builder seeded from a request; build turns the CharSequence content back into a String.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

public class CreateMemoryRequestBuilder(
  request: CreateMemoryRequest = CreateMemoryRequest(),
) {
  public var content: CharSequence

  init {
    this.content = request.content
  }

  public fun build(): CreateMemoryRequest = CreateMemoryRequest(
    content = content.toString(),
  )
}
