/*
 * Mutable builder mirroring a response; a present memory becomes a nested builder, and build()
 * rebuilds it while keeping null as absent.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import com.garnolio.kimi.proto.newBuilder

public class UpdateMemoryResponseBuilder(
  response: UpdateMemoryResponse = UpdateMemoryResponse(),
) {
  public var _memory: SemanticMemoryBuilder? = response._memory?.let { it.newBuilder() }

  public fun build(): UpdateMemoryResponse = UpdateMemoryResponse(_memory = _memory?.build())
}
