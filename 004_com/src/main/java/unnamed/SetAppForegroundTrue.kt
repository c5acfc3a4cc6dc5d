/*
 * Emits true into the shared app-foreground flow held by KimiDataCenter.
 */
package unnamed

import com.garnolio.kimichat.data.KimiDataCenter

suspend fun setAppForegroundTrue() {
    KimiDataCenter.appForegroundFlow.emit(true)
}
