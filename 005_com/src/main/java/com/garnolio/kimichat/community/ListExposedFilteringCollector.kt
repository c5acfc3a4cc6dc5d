/*
 * Passes snapshots on to the downstream collector only when they hold items, so empty layouts are
 * dropped before they reach it.
 */
package com.garnolio.kimichat.community

import kotlinx.coroutines.flow.FlowCollector

/**
 * 内部收集器，用于过滤空快照
 */
internal class ListExposedFilteringCollector(
    private val downstream: FlowCollector<StableLayoutSnapshot>,
) : FlowCollector<StableLayoutSnapshot> {
    override suspend fun emit(value: StableLayoutSnapshot) {
        // 只转发非空快照
        if (value.items.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
