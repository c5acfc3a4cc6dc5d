/*
 * Mutable builder seeded from an existing ToolSubagentWorker, or an all-empty one, that turns its
 * CharSequence fields into Strings on build.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class ToolSubagentWorkerBuilder(
    base: ToolSubagentWorker = ToolSubagentWorker(),
) {
    public var name: CharSequence = base.name

    public var iconUrl: CharSequence = base.iconUrl

    public var motto: CharSequence = base.motto

    /**
     * Each call makes a new instance, so later edits to the builder leave earlier results
     * unchanged.
     */
    public fun build(): ToolSubagentWorker = ToolSubagentWorker(
        name = name.toString(),
        iconUrl = iconUrl.toString(),
        motto = motto.toString(),
    )
}
