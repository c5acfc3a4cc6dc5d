/*
 * Wraps a Boolean collector so that only true values reach it and false values are dropped.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FilterTrueCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value)
            collector.emit(value)
    }
}
