/*
 * Collects main-window events: each event first navigates the host controller to the main
 * destination, then passes the event to the supplied callback.
 */
package unnamed

import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.route.navigationToMain
import kotlinx.coroutines.flow.FlowCollector

class MainEventCollector(
    private val navController: NavHostController,
    private val mainEvent: (Event) -> Unit
) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        navController.navigationToMain()
        mainEvent.invoke(value)
    }
}
