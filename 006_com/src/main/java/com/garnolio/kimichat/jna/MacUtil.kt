package com.garnolio.kimichat.jna

import com.sun.jna.Native
import com.sun.jna.Pointer
import java.awt.Window

/**
 * Reaches the Cocoa objects behind an AWT window through the Objective-C runtime that [AppKit]
 * binds. Only meaningful on macOS; elsewhere, or when the window has no native peer yet, the
 * result is [AppKit.ID.NIL].
 */
object MacUtil {

    private val appKit: AppKit? by lazy {
        // Loading fails off macOS. The failure is caught once and the property stays null, so
        // every later call returns NIL without trying again.
        runCatching { Native.load("Cocoa", AppKit::class.java) as AppKit }.getOrNull()
    }

    /**
     * JNA hands back the content NSView of a displayable window; the NSWindow holding it is that
     * view's `window`.
     */
    fun getWindowFromJavaWindow(window: Window): AppKit.ID {
        val kit = appKit ?: return AppKit.ID.NIL
        // A window without a native peer has no view pointer yet.
        if (!window.isDisplayable) return AppKit.ID.NIL
        val view = runCatching { Native.getWindowPointer(window) }.getOrNull() ?: return AppKit.ID.NIL
        val viewId = AppKit.ID(Pointer.nativeValue(view))
        return kit.objc_msgSend(viewId, kit.sel_registerName("window")) ?: AppKit.ID.NIL
    }
}
