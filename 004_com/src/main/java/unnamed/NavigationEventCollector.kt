/*
 * Handles each incoming Event by first sending the navigation controller to the main route, then
 * passing the event to the supplied callback.
 */
package unnamed

import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.route.navigationToMain
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventCollector(private val navController: NavHostController,
                               private val mainEvent: (Event) -> Unit): FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        // Navigation runs before the callback on every event, even for repeated events.
        navController.navigationToMain()
        mainEvent(value)
    }

}
