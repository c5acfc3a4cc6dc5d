/*
 * Builder that edits the deleted memory through a nested SemanticMemoryBuilder and rebuilds the
 * response from it.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import com.garnolio.kimi.proto.newBuilder

@Suppress("USELESS_CAST")
class DeleteMemoryResponseBuilder(
    response: DeleteMemoryResponse = DeleteMemoryResponse(),
) {
    /**
     * Stays null when the source had no memory, so build leaves it absent.
     */
    var _deletedMemory: SemanticMemoryBuilder? = response._deletedMemory?.newBuilder()

    fun build(): DeleteMemoryResponse =
        DeleteMemoryResponse(
            _deletedMemory = _deletedMemory?.build(),
        )
}
