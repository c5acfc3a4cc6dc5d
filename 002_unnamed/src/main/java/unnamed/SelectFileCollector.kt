/*
 * Prints the elapsed startup time, then listens for file-selection events and sets windowIsTop to
 * false whenever an event carries true.
 */
package unnamed

import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState

class SelectFileCollector(
    private val startTime: Long,
    private val windowIsTop: KimiMutableState<Boolean>,
) {
    suspend fun collect() {
        println("初始化时间:" + (currentTimeMillis() - startTime))
        KimiEventBusCore.collect(DesktopFileManager.selectFileEvent) {
            if (it) {
                // A false event leaves windowIsTop unchanged; nothing here sets it back to true.
                windowIsTop.value = false
            }
        }
    }
}
