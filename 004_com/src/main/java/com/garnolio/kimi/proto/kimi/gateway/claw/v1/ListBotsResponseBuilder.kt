/*
 * Turns each bot of a response into a BotBuilder so callers can edit the list, then builds every
 * entry back into a new ListBotsResponse.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

class ListBotsResponseBuilder(
    response: ListBotsResponse = ListBotsResponse()
) {
    var bots: MutableList<BotBuilder> = response.bots.map { it.newBuilder() }.toMutableList()

    fun build(): ListBotsResponse {
        val result = ListBotsResponse(
            bots = bots.map { it.build() }
        )
        return result
    }
}
