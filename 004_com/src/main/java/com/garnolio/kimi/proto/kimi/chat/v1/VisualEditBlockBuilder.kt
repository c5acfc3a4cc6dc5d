/*
 * Mutable counterpart of VisualEditBlock: construction turns each operation into its own builder,
 * callers edit that list, and build converts every builder back, in order, into a new block.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class VisualEditBlockBuilder @kotlin.jvm.JvmOverloads public constructor(block: VisualEditBlock = VisualEditBlock()) {
    public var operations: MutableList<EditOperationBuilder> = block.operations.map { element -> element.newBuilder() }.toMutableList()

    public fun build(): VisualEditBlock {
        return VisualEditBlock(
            operations = operations.map { it.build() },
        )
    }
}
