/*
 * Calls onActivityCreate once, then hands every Event from the shared flow to mainEvent through an
 * EventForwarder.
 */
package unnamed

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.reflect.KFunction

/**
 * 事件收集
 *
 */
class EventCollector(
    private val viewModel: MainViewModel,
    private val eventFlow: MutableSharedFlow<Event>,
    private val mainEvent: KFunction<Unit>
) {

    /**
     * Collecting a SharedFlow never completes, so this suspends until cancelled.
     */
    suspend fun run() {
        viewModel.onActivityCreate()
        eventFlow.collect(EventForwarder(mainEvent))
    }
    }
