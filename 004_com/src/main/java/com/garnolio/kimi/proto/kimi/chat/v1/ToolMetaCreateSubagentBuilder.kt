/*
 * Mutable editor for ToolMetaCreateSubagent: it copies an instance, or a default one, into
 * settable fields, with each worker as its own builder, and build() assembles a new immutable
 * instance from the current state.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ToolMetaCreateSubagentBuilder(subagent: com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent = com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent()) {
    /**
     * Any CharSequence, such as a StringBuilder, is accepted here; build() snapshots it with
     * toString().
     */
    var name: CharSequence = subagent.name
    var workers: MutableList<com.garnolio.kimi.proto.kimi.chat.v1.ToolSubagentWorkerBuilder> =
        subagent.workers.map { it.newBuilder() }.toMutableList()

    fun build(): com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent {
        return com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaCreateSubagent(
            name = name.toString(),
            workers = workers.map {
                it.build()
            },
        )
    }
}
