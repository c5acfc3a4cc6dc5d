/*
 * Launches a coroutine on Dispatchers.Default in the receiving scope, so it is cancelled along
 * with that scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.startBackgroundWork() {
    launch(Dispatchers.Default) {
    }
}
