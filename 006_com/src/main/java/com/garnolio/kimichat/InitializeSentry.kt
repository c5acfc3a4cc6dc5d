package com.garnolio.kimichat

import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher

/**
 * Starts crash reporting at app start (desktop: through the native launcher, which decides what
 * this build supports).
 */
fun initializeSentry() {
    // Takes no arguments; all configuration is left to the native launcher.
    KimiAppThirdNativeLauncher.initSentry()
}
