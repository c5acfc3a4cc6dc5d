/*
 * Tracks operating system sleep and wake through the AWT desktop sleep listener by flipping the
 * shared DesktopDataCenter.isSystemSleeping flag. On Windows, each wake also checks whether the
 * global hotkey hook survived and re-registers it if it did not.
 */
package com.garnolio.kimichat.desktop

import com.garnolio.kimichat.DesktopDataCenter
import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.common.log.Log
import com.sun.jna.Platform

import java.awt.desktop.SystemSleepEvent
import java.awt.desktop.SystemSleepListener

// SystemSleepEvent 的参数是 Nullable 的，需要添加 ?
class AppLifecycleSleepListener : SystemSleepListener {
    override fun systemAboutToSleep(e: SystemSleepEvent?) {
        Log.d("AppLifecycleManager") { "系统即将进入睡眠状态" }
        // 设置系统睡眠状态为 true
        DesktopDataCenter.isSystemSleeping = true
    }
    
    override fun systemAwoke(e: SystemSleepEvent?) {
        Log.d("AppLifecycleManager") { "系统从睡眠状态恢复" }
        // 设置系统睡眠状态为 false
        DesktopDataCenter.isSystemSleeping = false
        
        // Windows: 系统唤醒后检测 hook 是否仍然有效，若已失效则尝试重新注册
        if (Platform.isWindows()) {
            // An exception from the hook check or the re-registration is only logged here and
            // never leaves the listener; a false result from tryReRegister is not logged.
            try {
                if (!GlobalHotkey.isHookRegistered()) {
                    Log.d("AppLifecycleManager") { "系统恢复后检测到快捷键失效，尝试重新注册" }
                    if (GlobalHotkey.tryReRegister()) {
                        Log.d("AppLifecycleManager") { "系统恢复后快捷键重新注册成功" }
                    }
                }
            } catch (e: Exception) {
                Log.e("AppLifecycleManager") { "系统恢复后重新注册快捷键失败: ${e.message}" }
            }
        }
    }
}
