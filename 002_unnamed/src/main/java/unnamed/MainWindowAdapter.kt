/*
 * Logs activation and deactivation of the main window; on Windows, each activation also touches
 * the system clipboard through the AWT toolkit.
 */
package unnamed

import com.sun.jna.Platform
import java.awt.Toolkit
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

class MainWindowAdapter : WindowAdapter() {
    override fun windowActivated(e: WindowEvent?) {
        println("MainWindow: windowActivated")
        try {
            if (Platform.isWindows()) {
                Toolkit.getDefaultToolkit().systemClipboard // 需要调用这玩意
            }
        } catch (ex: Exception) {
            println("windowActivated: ${ex.message}")
        }
    }

    override fun windowDeactivated(e: WindowEvent?) {
        super.windowDeactivated(e)
        println("MainWindow: windowDeactivated")
    }
}
