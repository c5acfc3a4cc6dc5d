/*
 * Throttles a flow: a value goes downstream only when more than millis have passed since the last
 * forwarded one, whose time sits in the shared LongRef.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ThrottleCollector<T>(
    private val lastTime: Ref.LongRef,
    private val millis: Long,
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val currentTimeMillis = currentTimeMillis()
        // Strictly greater: with millis 300 and a last send at 1000, a value at 1300 is dropped.
        if (currentTimeMillis - lastTime.element > millis) {
            lastTime.element = currentTimeMillis
            downstream.emit(value)
        }
    }
}
