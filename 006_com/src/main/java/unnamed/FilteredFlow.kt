/*
 * Boolean flow that forwards only true values by wrapping each downstream collector in
 * FilteredFlowCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilteredFlowCollector(collector))
    }
}
