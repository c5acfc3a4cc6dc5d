// Part of the stand-in for compose-webview-multiplatform's desktop renderer (see web/WebView.kt).
package com.multiplatform.webview.setting

import com.multiplatform.webview.util.KLogSeverity

/**
 * A page's settings. JavaFX's WebView takes the zoom level and JavaScript switch; it always lets file
 * pages read files and has no other platform's switches, so those are only kept.
 */
class WebSettings {
    var zoomLevel: Double = 1.0
    var isJavaScriptEnabled: Boolean = true
    var logSeverity: KLogSeverity = KLogSeverity.Info
    var allowFileAccessFromFileURLs: Boolean = false
    var allowUniversalAccessFromFileURLs: Boolean = false
    val androidWebSettings = AndroidWebSettings()
    val desktopWebSettings = DesktopWebSettings()
}

/** Android's WebView switches; not used on the desktop. */
class AndroidWebSettings {
    var isAlgorithmicDarkeningAllowed: Boolean = false
    var safeBrowsingEnabled: Boolean = true
    var allowFileAccess: Boolean = false
}

/** Chromium's switches; JavaFX's WebView always draws off screen into its Swing panel. */
class DesktopWebSettings {
    var offScreenRendering: Boolean = false
}
