/*
 * Re-emits only the true values of a source Boolean flow. Each collect call collects the source
 * again through a new FilterTrueCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterTrueFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilterTrueCollector(collector))
    }

}
