/*
 * Restores the main window when a marker file appears in the cache directory, on Windows only.
 * Once a second it checks for the file; when found, it deletes it and separately makes the window
 * visible, un-minimizes it and emits a focus request.
 */
package unnamed

import androidx.compose.ui.window.WindowState
import com.garnolio.kimichat.common.getCacheDirectory
import com.garnolio.kimichat.common.state.KimiMutableState
import com.sun.jna.Platform
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/* Windows 下每秒检查启动标记文件，存在时删除它并恢复、聚焦主窗口 */
class MinimizedWindowWatcher(
    private val scope: CoroutineScope,
    private val mainWindowState: WindowState,
    private val windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    private val mainWindowVisibleState: KimiMutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (!Platform.isWindows()) {
            return
        }
        // The loop has no exit condition; it ends only when the calling coroutine is cancelled,
        // which the cancellable delay lets happen.
        while (true) {
            delay(1000)
            val file = File(getCacheDirectory(), "freefile.txt")
            if (file.exists()) {
                // Deleting first means one marker file leads to one restore, not one per poll.
                file.delete()
                println("发现启动文件")
                // Launching in the outer scope keeps the polling loop from waiting on emit, which
                // may suspend until subscribers can take the value.
                scope.launch {
                    mainWindowVisibleState.value = true
                    mainWindowState.isMinimized = false
                    windowFocusRequestSharedFlow.emit(true)
                }
            }
        }
    }
}
