/*
 * An AWT window listener that, on every activation, asks SubscriptionManager to fetch remote
 * config, passing a tag that names the caller. On Windows it also gets the system clipboard.
 */
package unnamed

import com.garnolio.kimichat.subscription.SubscriptionManager
import com.sun.jna.Platform
import java.awt.Toolkit
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

class WindowActivatedListener :WindowAdapter(){
    override fun windowActivated(e: WindowEvent?) {
        // Exceptions are printed and swallowed rather than thrown back to the AWT caller.
        try {
            SubscriptionManager.fetchRemoteConfig("from_windowActivated")
            if (Platform.isWindows()) {
                Toolkit.getDefaultToolkit().getSystemClipboard()
            }
        } catch (e: Exception) {
            println("windowActivated: ${e.message}")
        }
    }
}
