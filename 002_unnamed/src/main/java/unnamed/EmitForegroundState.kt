/*
 * Emits true on the shared foreground flow to mark the app foregrounded.
 */
package unnamed

import com.garnolio.kimichat.data.KimiDataCenter

suspend fun emitForegroundState() {
    KimiDataCenter.appForegroundFlow.emit(true)
}
