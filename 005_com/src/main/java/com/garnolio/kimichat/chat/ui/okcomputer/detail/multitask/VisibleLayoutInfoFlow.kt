/*
 * Filters a flow of LazyListLayoutInfo by routing upstream values through
 * VisibleLayoutInfoCollector. Each collect call starts a fresh upstream collection that yields
 * only layouts with positive viewport width.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.lazy.LazyListLayoutInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VisibleLayoutInfoFlow(
    private val upstream: Flow<LazyListLayoutInfo>
) : Flow<LazyListLayoutInfo> {

    override suspend fun collect(collector: FlowCollector<LazyListLayoutInfo>) {
        upstream.collect(VisibleLayoutInfoCollector(collector))
    }
}
