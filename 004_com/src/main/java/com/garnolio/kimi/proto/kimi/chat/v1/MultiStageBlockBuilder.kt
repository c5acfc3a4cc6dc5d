/*
 * Turns a MultiStageBlock into a mutable list of per-stage builders, and build turns each one
 * back, keeping list order.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class MultiStageBlockBuilder(
    block: MultiStageBlock = MultiStageBlock(),
) {
    public var stages: MutableList<StageBlockBuilder> = block.stages.map { it.newBuilder() }.toMutableList()

    public fun build(): MultiStageBlock = MultiStageBlock(
        stages = stages.map { it.build() },
    )
}
