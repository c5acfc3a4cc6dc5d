package unnamed

import com.garnolio.kimichat.KimiDataCenter

suspend fun emitBackgroundState() {
    // Emitting false marks the app as backgrounded for collectors of this flow.
    KimiDataCenter.appForegroundFlow.emit(false)
}
