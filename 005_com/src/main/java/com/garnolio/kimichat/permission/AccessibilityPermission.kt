/*
 * Reports and requests macOS accessibility trust through native bindings, and treats Windows as
 * always granted.
 */
package com.garnolio.kimichat.permission

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.isWindows
import com.garnolio.kimichat.jna.MacApplicationServices

@StabilityInferred(parameters = 1)
object AccessibilityPermission : IDesktopPermission {
    override fun hasPermission(): Boolean {
        if (isWindows) return true
        return MacApplicationServices.INSTANCE.AXIsProcessTrusted()
    }

    override fun requestPermission(): Boolean {
        if (hasPermission()) return true

        try {
            MacApplicationServices.requestAccessibilityPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns false even after asking, because any grant happens later, outside this call.
        return false
    }
}
