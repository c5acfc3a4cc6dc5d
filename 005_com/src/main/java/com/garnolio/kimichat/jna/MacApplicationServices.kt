package com.garnolio.kimichat.jna

import com.sun.jna.Library
import com.sun.jna.Native
import java.util.Locale

/**
 * Read on every access; it is cheap and needs no caching.
 */
private val isMacOs: Boolean
    get() = System.getProperty("os.name").orEmpty().lowercase(Locale.ROOT).contains("mac")

/**
 * JNA binding to macOS's ApplicationServices framework (accessibility permission).
 *
 * On other systems there is no such framework and no such permission gate: [INSTANCE] is then a
 * plain object that reports the permission as granted.
 */
interface MacApplicationServices : Library {

    /** Whether the app may use the accessibility API (needed for global hot keys). */
    fun AXIsProcessTrusted(): Boolean

    companion object {
        /**
         * Loaded once, on first use. Anywhere the framework is not loaded, the permission reads as
         * granted.
         */
        val INSTANCE: MacApplicationServices by lazy {
            if (isMacOs) {
                try {
                    Native.load("ApplicationServices", MacApplicationServices::class.java)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // A failed load on macOS also falls back to NotMac, so the permission then
                    // reads as granted.
                    NotMac
                }
            } else {
                NotMac
            }
        }

        /** Whether the accessibility permission is granted. */
        fun checkAccessibilityPermission(): Boolean = try {
            // An error while calling into the framework reads as not granted.
            INSTANCE.AXIsProcessTrusted()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }

        /** Opens the system settings page where the user grants the accessibility permission. */
        fun requestAccessibilityPermission() {
            if (!isMacOs) return
            // The settings app is started and not waited for; an IOException from start() reaches
            // the caller.
            ProcessBuilder(
                "open",
                "x-apple.systempreferences:com.apple.preference.security?Privacy_Accessibility"
            ).start()
        }

        private object NotMac : MacApplicationServices {
            override fun AXIsProcessTrusted(): Boolean = true
        }
    }
}

/**
 * JNA binding to macOS's CoreGraphics framework (screen recording permission).
 *
 * On other systems [INSTANCE] is a plain object that reports the permission as granted.
 */
interface MacCoreGraphics : Library {

    /** Whether the app may capture the screen, without asking. */
    fun CGPreflightScreenCaptureAccess(): Boolean

    /** Asks the user for screen capture access; true when it is granted. */
    fun CGRequestScreenCaptureAccess(): Boolean

    companion object {
        /**
         * Same pattern as MacApplicationServices: loaded once on first use, and NotMac when
         * loading fails or off macOS.
         */
        val INSTANCE: MacCoreGraphics by lazy {
            if (isMacOs) {
                try {
                    Native.load("CoreGraphics", MacCoreGraphics::class.java)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    NotMac
                }
            } else {
                NotMac
            }
        }

        /**
         * Both checks answer true, so callers go on as if access were granted.
         */
        private object NotMac : MacCoreGraphics {
            override fun CGPreflightScreenCaptureAccess(): Boolean = true
            override fun CGRequestScreenCaptureAccess(): Boolean = true
        }
    }
}
