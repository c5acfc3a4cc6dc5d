/*
 * Mutable builder that turns each KimiPlus of a response into a KimiPlusBuilder, lets callers edit
 * that list, then rebuilds each one in order.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBuilder
import com.garnolio.kimi.proto.newBuilder

class ListKimiPlusResponseBuilder(
    response: ListKimiPlusResponse = ListKimiPlusResponse()) {

    var kimiplus: MutableList<KimiPlusBuilder> = response.kimiplus.map { it.newBuilder() }.toMutableList()

    /**
     * Builds from the current list, so additions, removals and reordering are reflected.
     */
    fun build(): ListKimiPlusResponse {
        return ListKimiPlusResponse(
            kimiplus = kimiplus.map { it.build() },
        )
    }

}
