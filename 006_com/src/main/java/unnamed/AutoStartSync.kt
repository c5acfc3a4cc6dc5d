/*
 * Brings the OS auto-launch registration in line with the stored start-up flag, acting only when
 * the two differ.
 */
package unnamed

import com.garnolio.kimichat.data.KimiDataCenter

import io.github.vinceglb.autolaunch.AutoLaunch

suspend fun syncAutoStart(autoLaunch: AutoLaunch) {
    println("开机自启动 : ${KimiDataCenter.desktopAutoStartUp.value}")
    try {
        if (KimiDataCenter.desktopAutoStartUp.value) {
            if (!autoLaunch.isEnabled()) {
                autoLaunch.enable()
            }
        } else {
            if (autoLaunch.isEnabled()) {
                autoLaunch.disable()
            }
        }
    } catch (e: Exception) {
        // Failures are only printed, so the caller never sees the error.
        e.printStackTrace()
    }
}
