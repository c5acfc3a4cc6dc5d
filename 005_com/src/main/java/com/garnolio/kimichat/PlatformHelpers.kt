package com.garnolio.kimichat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.text.TextContextMenu
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.com.moonshot.PlatformConfig
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.IOneClickLogin
import java.awt.Desktop
import java.net.URI

private const val TAG = "PlatformHelpers"

/** This platform's configuration (flavor, debug). */
fun getPlatformConfig(): PlatformConfig = platformConfig

/** The platform's one-click (carrier) login. */
val oneClickLoginImpl: IOneClickLogin
    get() = getOneClickLoginImpl()

/** Switches the drawer swipe (GlobalState's drawerCanScroll); pages that scroll sideways switch it off. */
fun setDrawerCanScroll(canScroll: Boolean) {
    // Only the flag is set here; nothing is done when the value does not change.
    drawerCanScroll = canScroll
}

/** Switches the main pager swipe (GlobalState's mainPagerCanScroll); pages with their own sideways gestures switch it off. */
fun setMainPagerCanScroll(canScroll: Boolean) {
    mainPagerCanScroll = canScroll
}

/** Whether a loading overlay covers the whole window. */
var fullScreenLoadingVisible: Boolean by mutableStateOf(false)
    /**
     * Only showFullScreenLoading and dismissFullScreenLoading change it; being Compose state,
     * readers recompose when it changes.
     */
    private set

fun showFullScreenLoading() {
    fullScreenLoadingVisible = true
}

/**
 * Calls do not nest: two shows followed by one dismiss leave the overlay hidden.
 */
fun dismissFullScreenLoading() {
    fullScreenLoadingVisible = false
}

/**
 * Opens [url] in the system's browser; errors (no browser, bad URL) are logged, never thrown.
 * [isUseWebView] and [isShowTitl] ask for an in-app page on platforms that have one; the desktop
 * always uses the browser. [onOpened] runs once the browser was asked to open the page.
 */
fun launchBrowserSafely(
    url: String,
    isUseWebView: Boolean = false,
    isShowTitl: Boolean = true,
    onOpened: () -> Unit = {},
) {
    try {
        // AWT's browse is tried first; where the desktop cannot browse, the operating system's own
        // opener is started instead.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(URI(url))
        } else {
            // Matched by substring, e.g. "Mac OS X" runs open, "Windows 10" runs rundll32, and
            // anything else runs xdg-open.
            val os = System.getProperty("os.name").orEmpty().lowercase()
            val command = when {
                os.contains("mac") -> listOf("open", url)
                os.contains("win") -> listOf("rundll32", "url.dll,FileProtocolHandler", url)
                else -> listOf("xdg-open", url)
            }
            // Only starts the process; the opener's exit code is not read, so onOpened still runs.
            ProcessBuilder(command).start()
        }
        // Skipped when anything above threw, because the catch only logs.
        onOpened()
    } catch (e: Exception) {
        Log.e(TAG) { "launchBrowserSafely($url) failed: ${e.message}" }
    }
}

/**
 * Hands an app link (e.g. the result link of a payment) to the router, which opens the page it
 * names.
 */
fun refreshOpenKMParams(url: String) {
    // Fire-and-forget: nothing returned here tells whether the link was routed.
    KimiEventBusCore.emit(KimiEventKeys.ROUTE_DEEP_LINK, url)
}

/** The text context menu of the app's windows: the desktop's standard menu. */
@OptIn(ExperimentalFoundationApi::class)
val kimiDefault: TextContextMenu
    get() = TextContextMenu.Default
