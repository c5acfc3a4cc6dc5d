/*
 * Mutable builder that copies a ListPromptsResponse into editable fields, turning each group into
 * its own builder; build() then assembles a fresh immutable response.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

public class ListPromptsResponseBuilder(
    response: ListPromptsResponse = ListPromptsResponse(),
    ) {
    public var nextPageToken: CharSequence = response.nextPageToken
    public var groups: MutableList<PromptGroupBuilder> = response.groups.mapTo(mutableListOf()) {
        it.newBuilder()
    }

    /**
     * toString() flattens whatever CharSequence was assigned, and groups are rebuilt in list
     * order.
     */
    public fun build(): ListPromptsResponse = ListPromptsResponse(
        nextPageToken = nextPageToken.toString(),
        groups = groups.map { it.build() },
    )
}
