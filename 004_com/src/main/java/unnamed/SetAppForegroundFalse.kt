/*
 * Suspends to publish false on the shared app-foreground flow.
 */
package unnamed

import com.garnolio.kimichat.data.KimiDataCenter

suspend fun setAppForegroundFalse() {
  KimiDataCenter.appForegroundFlow.emit(false)
}
