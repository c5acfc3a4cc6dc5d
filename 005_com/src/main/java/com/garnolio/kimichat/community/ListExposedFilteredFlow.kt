/*
 * Wraps an upstream snapshot flow so each collector gets only snapshots that hold at least one
 * item, by collecting upstream through a ListExposedFilteringCollector.
 */
package com.garnolio.kimichat.community

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 自定义Flow实现，用于过滤空快照
 */
internal class ListExposedFilteredFlow(
    private val upstream: Flow<StableLayoutSnapshot>,
) : Flow<StableLayoutSnapshot> {
    override suspend fun collect(collector: FlowCollector<StableLayoutSnapshot>) {
        upstream.collect(ListExposedFilteringCollector(collector))
    }
}
