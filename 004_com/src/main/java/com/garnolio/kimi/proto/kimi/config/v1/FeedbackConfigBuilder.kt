/*
 * Turns a FeedbackConfig into a mutable list of per-item builders, and build() rebuilds each item
 * into a new config.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

public class FeedbackConfigBuilder(config: FeedbackConfig = FeedbackConfig()) {
    var items: MutableList<FeedbackBuilder> = config.items.map { it.newBuilder() }.toMutableList()

    public fun build(): FeedbackConfig =
        FeedbackConfig(
            items = items.map { it.build() }
        )
}
