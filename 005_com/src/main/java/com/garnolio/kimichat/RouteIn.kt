package com.garnolio.kimichat

import com.garnolio.kimichat.common.log.Log

/**
 * Opens an in-app "kimi://" scheme from code that has no router at hand (old welcome showcases,
 * popup event links). The desktop build has no app-wide scheme handler outside the navigation
 * host (links are opened there through KimiRouter.handleDeepLink), so on desktop the scheme is
 * only logged, as the desktop version of this function always did.
 */
fun routeIn(schema: String) {
    // Nothing is navigated on desktop; the scheme appears only as a debug-level log line.
    Log.d("routeIn") { "desktop: no global scheme route for $schema" }
}
