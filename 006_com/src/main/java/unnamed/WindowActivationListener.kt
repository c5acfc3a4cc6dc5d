/*
 * Logs when the main window is activated or deactivated. On Windows, each activation also reads
 * the system clipboard, and any exception is logged rather than thrown.
 */
package unnamed

import com.sun.jna.Platform

import java.awt.Toolkit
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

class WindowActivationListener : WindowAdapter() {

    override fun windowActivated(e: WindowEvent?) {
        System.out.println("MainWindow: windowActivated")
        try {
            if (Platform.isWindows()) {
                // Touch the system clipboard whenever the window is activated on Windows
                Toolkit.getDefaultToolkit().systemClipboard
            }
        } catch (e: Exception) {
            System.out.println("windowActivated: ${e.message}")
        }
    }

    override fun windowDeactivated(e: WindowEvent?) {
        // WindowAdapter's default handler is empty, so this call only keeps the superclass hook in
        // place.
        super.windowDeactivated(e)
        System.out.println("MainWindow: windowDeactivated")
    }
}
