/*
 * On Windows, turns a marker file in the cache directory into a request to show, restore and focus
 * the main window. On other platforms it returns at once.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.WindowState
import com.garnolio.kimichat.common.cacheDirectory
import com.sun.jna.Platform
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal suspend fun watchFreeFile(
    scope: CoroutineScope,
    mainWindowState: WindowState,
    windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    mainWindowVisible: MutableState<Boolean>,
) {
    if (!Platform.isWindows()) return
    // Poll every second for the start file and bring the main window to front when it appears
    while (true) {
        // The loop never ends by itself, so it stops only when its coroutine is cancelled, with
        // delay as the suspension point.
        delay(1000)
        val freeFile = File(cacheDirectory, "freefile.txt")
        if (freeFile.exists()) {
            // The file is deleted before the window is restored so that one file causes one
            // restore; the delete result is not checked.
            freeFile.delete()
            println("发现启动文件")
            scope.launch {
                mainWindowVisible.value = true
                mainWindowState.isMinimized = false
                windowFocusRequestSharedFlow.emit(true)
            }
        }
    }
}
