/*
 * Bridges AWT desktop app events to the rest of the app. setupDockClickListener forwards
 * raise-to-foreground, move-to-background and reopen events to the three callbacks the caller
 * passes in. Hide and unhide events are only printed. It also installs a sleep listener that,
 * after the system wakes on Windows, checks the global hotkey hook and re-registers it if it is
 * gone. Nothing is registered when the platform has no Desktop support.
 */
package com.garnolio.kimichat.desktop

import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.common.log.Log
import com.sun.jna.Platform
import java.awt.Desktop
import java.awt.desktop.AppForegroundEvent
import java.awt.desktop.AppForegroundListener
import java.awt.desktop.AppHiddenEvent
import java.awt.desktop.AppHiddenListener
import java.awt.desktop.AppReopenedEvent
import java.awt.desktop.AppReopenedListener
import java.awt.desktop.SystemSleepEvent
import java.awt.desktop.SystemSleepListener

object AppLifecycleManager {
    fun setupDockClickListener(
        onMovedToBackground: () -> Unit,
        onRaisedToForeground: () -> Unit,
        onReopened: () -> Unit
    ) {
        // Desktop.getDesktop throws when desktop support is missing, so this guard skips every
        // listener, including the sleep listener installed at the end.
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        // One listener handles both directions. The log text speaks of a dock click, but any raise
        // to foreground triggers onRaisedToForeground.
        desktop.addAppEventListener(object : AppForegroundListener {
            override fun appRaisedToForeground(e: AppForegroundEvent) {
                println("应用程序坞图标被点击，应用进入前台")
                onRaisedToForeground()
            }
            override fun appMovedToBackground(e: AppForegroundEvent) {
                println("应用主屏移到后台")
                onMovedToBackground()
            }
        })
        desktop.addAppEventListener(object : AppReopenedListener {
            override fun appReopened(e: AppReopenedEvent) {
                println("应用 appReopened")
                onReopened()
            }
        })
        desktop.addAppEventListener(object: AppHiddenListener {
            override fun appHidden(e: AppHiddenEvent) {
                println("应用 appHidden")
            }

            override fun appUnhidden(e: AppHiddenEvent) {
                println("应用 appUnhidden")
            }
        })
        // The sleep listener is installed only through this call, so it exists only after
        // setupDockClickListener has run.
        setupSystemSleepListener()
    }

    private fun setupSystemSleepListener() {
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        desktop.addAppEventListener(object : SystemSleepListener {
            override fun systemAboutToSleep(e: SystemSleepEvent) {
                Log.d("AppLifecycleManager") { "系统即将进入睡眠状态" }
            }

            override fun systemAwoke(e: SystemSleepEvent) {
                Log.d("AppLifecycleManager") { "系统从睡眠状态恢复" }
                // Only Windows gets the hotkey check; on other platforms a wake is just logged.
                if (Platform.isWindows()) {
                    // Any exception from the check or the re-registration is caught and logged
                    // here, so it never escapes the event callback.
                    try {
                        // 立即检查快捷键状态
                        if (!GlobalHotkey.isHookRegistered()) {
                            Log.d("AppLifecycleManager") { "系统恢复后检测到快捷键失效，尝试重新注册" }
                            // 尝试重新注册快捷键
                            val success = GlobalHotkey.tryReRegister()
                            // A false result from tryReRegister is not logged; only success and
                            // exceptions leave a trace.
                            if (success) {
                                Log.d("AppLifecycleManager") { "系统恢复后快捷键重新注册成功" }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("AppLifecycleManager") { "系统恢复后重新注册快捷键失败: ${e.message}" }
                    }
                }
            }
        })
    }
}
