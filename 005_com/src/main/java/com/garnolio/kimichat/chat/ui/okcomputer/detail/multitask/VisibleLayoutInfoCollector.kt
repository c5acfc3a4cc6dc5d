/*
 * Sits between an upstream flow and a downstream collector. It forwards each LazyListLayoutInfo
 * only when the viewport width is positive, and drops zero-width layouts silently.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.lazy.LazyListLayoutInfo

import kotlinx.coroutines.flow.FlowCollector

class VisibleLayoutInfoCollector(
    private val downstream: FlowCollector<LazyListLayoutInfo>
) : FlowCollector<LazyListLayoutInfo> {

    override suspend fun emit(value: LazyListLayoutInfo) {
        // 只有在实际可见时才传递值
        if (value.viewportSize.width > 0) {
            downstream.emit(value)
        }
    }
}
