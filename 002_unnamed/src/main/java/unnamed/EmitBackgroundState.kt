/*
 * Emits false on the shared foreground flow to mark the app backgrounded.
 */
package unnamed

import com.garnolio.kimichat.data.KimiDataCenter

suspend fun emitBackgroundState() {
    KimiDataCenter.appForegroundFlow.emit(false)
}
