/*
 * Mutable counterpart of ToolContentMemory: fields are copied from an existing instance, and
 * build() returns a new immutable value. Nested memory and error are kept as their own builders so
 * they can be edited in place.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.common.error.v1.ErrorDetailBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolMemoryAction
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemoryBuilder
import com.garnolio.kimi.proto.newBuilder

public class ToolContentMemoryBuilder(
    from: ToolContentMemory = ToolContentMemory(),
) {
    public var action: ToolMemoryAction = from.action

    public var _memory: SemanticMemoryBuilder? = from._memory?.let { it.newBuilder() }

    public var _error: ErrorDetailBuilder? = from._error?.let { it.newBuilder() }

    public var totalCount: Int = from.totalCount

    public var memoryLimit: Int = from.memoryLimit

    /**
     * A null nested builder stays null here, so hasMemory and hasError remain false on the result.
     */
    public fun build(): ToolContentMemory = ToolContentMemory(
        action = action,
        _memory = _memory?.build(),
        _error = _error?.build(),
        totalCount = totalCount,
        memoryLimit = memoryLimit,
    )
}
