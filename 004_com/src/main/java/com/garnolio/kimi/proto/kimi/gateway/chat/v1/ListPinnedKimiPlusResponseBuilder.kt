/*
 * Makes a response editable by mapping each KimiPlus through newBuilder into a mutable list; build
 * then calls build on every entry, in list order, to produce a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBuilder

public class ListPinnedKimiPlusResponseBuilder(response: ListPinnedKimiPlusResponse = ListPinnedKimiPlusResponse()) {
    public var kimiplus: MutableList<KimiPlusBuilder> = response.kimiplus.map { it.newBuilder() }.toMutableList()

    public fun build(): ListPinnedKimiPlusResponse = ListPinnedKimiPlusResponse(
        kimiplus = kimiplus.map { it.build() }
    )
}
