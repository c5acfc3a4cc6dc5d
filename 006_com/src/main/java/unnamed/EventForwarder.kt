/*
 * Adapts a KFunction reference into a FlowCollector by calling it as a suspending one-argument
 * function for each emitted Event.
 */
package unnamed

import com.garnolio.kimichat.base.Event
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KFunction

/**
 *  @description: 事件转发
 *
 */
class EventForwarder(private val mainEvent: KFunction<Unit>) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        // mainEvent 是一个挂起函数引用
        @Suppress("UNCHECKED_CAST")
        (mainEvent as suspend (Event) -> Unit)(value)
    }
}
