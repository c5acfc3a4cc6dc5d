/*
 * Forwards only true values to the wrapped collector, while false values are dropped.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class TrueOnlyCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
