package com.garnolio.kimichat.permission

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.isWindows
import com.garnolio.kimichat.jna.MacCoreGraphics

@StabilityInferred(parameters = 1)
object DesktopScreenRecorderPermission: IDesktopPermission {
    /**
     * 检查运行在 macOS 上的KMP应用当前是否已被授予屏幕录制权限。
     * 需要调用 CoreGraphics 框架中的 CGPreflightScreenCaptureAccess 函数。
     *
     * @return true 如果应用已获得屏幕录制权限
     */
    override fun hasPermission(): Boolean {
        // Windows is treated as always permitted; only macOS is checked.
        if (isWindows) return true
        return MacCoreGraphics.INSTANCE.CGPreflightScreenCaptureAccess()
    }

    /**
     * 尝试在 macOS 上请求屏幕录制权限。
     *
     * @return true 如果已有权限或 CGRequestScreenCaptureAccess 返回 true；否则 false。
     */
    override fun requestPermission(): Boolean {
        if (hasPermission()) return true // 如果已经有权限，无需再请求
        // The system may only show its prompt once per app, so a false here can persist until the
        // user changes it in settings.
        return MacCoreGraphics.INSTANCE.CGRequestScreenCaptureAccess()
    }
}
