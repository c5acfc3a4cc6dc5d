/*
 * Starts the view model, then passes each shared-flow event to a NavigationEventCollector.
 */
package unnamed

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.MainViewModel

import androidx.navigation.NavHostController

import kotlin.reflect.KFunction1

import kotlinx.coroutines.flow.MutableSharedFlow

import kotlin.jvm.internal.Ref

internal suspend fun collectMainEvents(
    viewModel: MainViewModel,
    eventFlow: Ref.ObjectRef<MutableSharedFlow<Event>>,
    navController: NavHostController,
    mainEvent: KFunction1<Event, Unit>,
) {
    viewModel.onActivityCreate()

    // A shared flow never completes, so this call suspends until its coroutine is cancelled.
    eventFlow.element.collect(NavigationEventCollector(navController, mainEvent))
}
