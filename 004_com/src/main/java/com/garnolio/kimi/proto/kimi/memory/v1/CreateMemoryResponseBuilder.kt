/*
 * Builder for a response that holds a nested memory builder instead of the memory itself.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import com.garnolio.kimi.proto.newBuilder

public class CreateMemoryResponseBuilder(
  response: CreateMemoryResponse = CreateMemoryResponse(),
) {
  /**
   * Null stays null, so build leaves the memory unset.
   */
  public var _memory: SemanticMemoryBuilder? = response._memory?.newBuilder()

  public fun build(): CreateMemoryResponse = CreateMemoryResponse(
    _memory = _memory?.build(),
  )
}
