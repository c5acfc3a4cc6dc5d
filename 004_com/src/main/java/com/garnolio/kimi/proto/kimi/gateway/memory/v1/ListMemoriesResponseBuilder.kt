/*
 * Mutable copy of a ListMemoriesResponse: the constructor turns each memory into its own builder,
 * and build() converts them back along with the token and counts.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemoryBuilder

class ListMemoriesResponseBuilder(base: ListMemoriesResponse = ListMemoriesResponse()) {
    var _nextPageToken: CharSequence? = base._nextPageToken

    var totalCount: Int = base.totalCount

    var memoryLimit: Int = base.memoryLimit

    var memories: MutableList<SemanticMemoryBuilder> = base.memories.map { it.newBuilder() }.toMutableList()

    fun build(): ListMemoriesResponse = ListMemoriesResponse(
            _nextPageToken = _nextPageToken?.let { it.toString() },
            totalCount = totalCount,
            memoryLimit = memoryLimit,
            memories = memories.map { it.build() },
    )
}
