/*
 * Mutable builder seeded from an existing request; build() turns each CharSequence field into a
 * String for a new UpdateMemoryRequest.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

public class UpdateMemoryRequestBuilder(
  request: UpdateMemoryRequest = UpdateMemoryRequest(),
) {
  public var memoryId: CharSequence = request.memoryId

  public var content: CharSequence = request.content

  public fun build(): UpdateMemoryRequest = UpdateMemoryRequest(memoryId = memoryId.toString(),
      content = content.toString())
}
