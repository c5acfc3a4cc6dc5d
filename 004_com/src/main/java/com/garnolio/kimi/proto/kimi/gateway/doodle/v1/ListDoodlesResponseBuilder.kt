/*
 * Editable form of ListDoodlesResponse. Each doodle is held as its own builder, and build()
 * rebuilds them in their original order.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import com.garnolio.kimi.proto.newBuilder

class ListDoodlesResponseBuilder(message: ListDoodlesResponse= ListDoodlesResponse()) {
    var doodles: MutableList<DoodleBuilder> = message.doodles.map { it.newBuilder() }.toMutableList()

    fun build(): ListDoodlesResponse {
        return ListDoodlesResponse( doodles = doodles.map{ it.build()} )
    }
}
