/*
 * Syncs the system auto-launch registration to the stored desktop auto-start setting, which is
 * printed first.
 */
package unnamed

import com.garnolio.kimichat.KimiDataCenter
import io.github.vinceglb.autolaunch.AutoLaunch

class AutoStartSync(
    private val autoLaunch: AutoLaunch
) {
    suspend fun run() {

        println("开机自启动 : ${KimiDataCenter.desktopAutoStartUp.value}")

        try {
            // Enable or disable is called only on a mismatch; any exception from checking or
            // changing is printed, not rethrown.
            if (KimiDataCenter.desktopAutoStartUp.value && !autoLaunch.isEnabled()) {
                autoLaunch.enable()
            } else if (!KimiDataCenter.desktopAutoStartUp.value && autoLaunch.isEnabled()) {
                autoLaunch.disable()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
