/*
 * Each run emits true once into the shared focus-request flow, possibly suspending.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

class WindowFocusRequestEmitter(
    private val windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
) {
    suspend fun run() {
        windowFocusRequestSharedFlow.emit(true)
    }
}
