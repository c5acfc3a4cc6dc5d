/*
 * Holds the state of one embedded web page for Compose. The constructor values are fixed,
 * serializable configuration. The observable properties track the URL being loaded, progress,
 * error codes, size and title. requestUrl decides whether a target URL really needs loading; if so
 * it drives the proxy, then clears the loading fields and records the new loadingUrl, and reset
 * and restore clear or copy those same fields. createSaver flattens the configuration and loading
 * fields into one list and rebuilds the state from it in the same order.
 */
package com.garnolio.kimichat.webview

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log

import kotlinx.serialization.Serializable

@Stable
@Serializable
class WebPageState(
    val key: String,
    val url: String = "about:blank",
    val data: String = "",
    val fillMaxWidth: Boolean = true,
    val fillMaxHeight: Boolean = true,
    val supportZoom: Boolean = true,
    val focusable: Boolean = true,
    val enableHorizontalDraggable: Boolean = false,
    val enableVerticalDraggable: Boolean = false,
    val enableJsBridge: Boolean = false,
    val autoFitViewPort: Boolean = false,
    val disableJsAlert: Boolean = false,
    val disableBackAction: Boolean = false,
    val delayOrientation: Boolean = false,
) {
    /**
     * Only debug builds run this check: a blank encoding throws when the object is built, and
     * release builds skip the encode entirely.
     */
    init {
        // Debug builds make sure the state can still be serialized
        if (AppEnv.isDebug()) {
            if (KimiJson.encode(this).isBlank()) {
                throw Exception("WebPageState can not be serialized")
            }
        }
    }

    /**
     * loadingUrl is set by requestUrl once a load has been started; requestedUrl is only cleared,
     * copied and saved here.
     */
    var loadingUrl by mutableStateOf("")
    var requestedUrl by mutableStateOf("")

    var width by mutableIntStateOf(0)
    var height by mutableIntStateOf(0)


    /**
     * A value of 100 or more counts as finished for loadedUrl and requestUrl; the saver clamps it
     * into 0..100.
     */
    var loadingProgress by mutableIntStateOf(0)
    var errCode by mutableIntStateOf(0)
    var errHttpCode by mutableIntStateOf(0)
    var errSslCode by mutableIntStateOf(0)

    /**
     * While any code is nonzero, requestUrl skips every load until reset or reload clears the
     * codes.
     */
    val error by derivedStateOf {
        errCode != 0 || errHttpCode != 0 || errSslCode != 0
    }

    var title by mutableStateOf("")

    /**
     * For example, loadingUrl "a" at progress 60 gives null, and at progress 100 gives "a".
     */
    val loadedUrl by derivedStateOf {
        if (loadingProgress >= 100) loadingUrl else null
    }

    var isFaked by mutableStateOf(false)

    /**
     * The default id is the key's hash, so two states with equal keys get the same id.
     */
    var genId: (WebPageState) -> Int by mutableStateOf({
        it.key.hashCode()
    })

    var lifecycleCallback by mutableStateOf(LifecycleCallback())
    var webViewCallback by mutableStateOf(WebViewCallback())
    var actionCallback by mutableStateOf(ActionCallback())

    var webPageViewClient: WebViewProxy.WebPageViewClient by mutableStateOf(WebViewProxy.WebPageViewClient())


    /**
     * While this is null, openFullWebPage does nothing.
     */
    var proxy: WebViewProxy? by mutableStateOf(null)

    /**
     * Clears the loading, error and title fields; keepSize keeps the measured width and height.
     */
    fun reset(keepSize: Boolean = false) {
        loadingUrl = ""
        requestedUrl = ""
        title = ""
        loadingProgress = 0
        errCode = 0
        errHttpCode = 0
        errSslCode = 0
        if (!keepSize) {
            width = 0
            height = 0
        }
    }

    /**
     * Copies loading, error, title and size fields but not isFaked, the callbacks or the proxy;
     * copying from itself returns at once.
     */
    fun restore(state: WebPageState) {
        if (state === this) return
        loadingUrl = state.loadingUrl
        requestedUrl = state.requestedUrl
        title = state.title
        loadingProgress = state.loadingProgress
        errCode = state.errCode
        errHttpCode = state.errHttpCode
        errSslCode = state.errSslCode
        width = state.width
        height = state.height
    }

    /**
     * Does not call the proxy: clearing progress and errors means the next requestUrl for the same
     * URL is neither skipped as loaded nor blocked by an error.
     */
    fun reload() {
        Log.i(TAG) { "reload key=$key, url=$url" }
        reset(true)
    }

    fun openFullWebPage(fullScreen: Boolean) {
        proxy?.onOpenFullWebPage(fullScreen)
    }


    /**
     * Checks run in order: same URL still loading, then any error, then the same URL already
     * loaded; only when none match does a new load start.
     */
    internal fun requestUrl(
        proxy: WebViewProxy,
        targetUrl: String,
        onLoad: (String) -> Unit = {}
    ) {
        val scheme = if (data.isEmpty()) "url" else "data with base url"
        // For example, "a" requested again at progress 40 with loadingUrl "a" is skipped, so the
        // load in flight is not restarted.
        if (loadingProgress < 100 && targetUrl == this.loadingUrl) {
            Log.d(TAG) { "SKIPPED loading $scheme key=$key, url=$targetUrl" }
        } else if (error) {
            Log.d(TAG) { "SKIPPED error $scheme key=$key, url=$targetUrl" }
        } else if (targetUrl == loadedUrl) {
            Log.d(TAG) { "SKIPPED loaded $scheme key=$key, url=$targetUrl" }
            // An already loaded page is not reloaded; with the bridge enabled, only a theme change
            // is sent to it.
            if (enableJsBridge) {
                proxy.jsBridge.emitThemeChanged()
            }
        } else {
            // Both callbacks run before the proxy starts the load.
            onLoad.invoke(targetUrl)
            actionCallback.onLoadingUrlBefore(proxy, targetUrl)
            if (data.isEmpty()) {
                proxy.loadUrl(targetUrl)
            } else {
                // The data string is loaded as HTML, with the target URL as both its base URL and
                // its history URL.
                proxy.loadDataWithBaseURL(targetUrl, data, "text/html", "UTF-8", targetUrl)
            }
            proxy.requestLayout()
            // reset runs after the load call and before loadingUrl is set, so the new URL
            // survives; it also zeroes width and height.
            reset()
            loadingUrl = targetUrl
            Log.i(TAG) { "load $scheme key=$key, url=$targetUrl" }
        }
    }

    companion object {

        internal const val TAG = "WebPage"

        /**
         * The list order in save and restore must match item for item; a mismatch fails at a cast
         * or a non-null assertion. The callbacks, genId and proxy are not saved, so the init
         * callback gets the rebuilt state to set them again.
         */
        internal fun createSaver(init: (WebPageState) -> Unit): Saver<WebPageState, Any> =
            listSaver(
                save = {
                    listOf(
                        it.key,
                        it.fillMaxWidth,
                        it.fillMaxHeight,
                        it.supportZoom,
                        it.focusable,
                        it.enableHorizontalDraggable,
                        it.enableVerticalDraggable,
                        it.enableJsBridge,
                        it.autoFitViewPort,
                        it.disableJsAlert,
                        it.disableBackAction,
                        it.delayOrientation,
                        it.url,
                        it.data,
                        it.loadingUrl,
                        it.requestedUrl,
                        it.title,
                        it.loadingProgress.coerceIn(0, 100),
                        it.errCode,
                        it.errHttpCode,
                        it.errSslCode,
                        it.width,
                        it.height,
                        it.isFaked,
                    )
                },
                restore = {
                    // Items are read back in the order they were saved
                    var index = 0
                    val key = it[index++]!! as String
                    val fillMaxWidth = it[index++]!! as Boolean
                    val fillMaxHeight = it[index++]!! as Boolean
                    val supportZoom = it[index++]!! as Boolean
                    val focusable = it[index++]!! as Boolean
                    val enableHorizontalDraggable = it[index++]!! as Boolean
                    val enableVerticalDraggable = it[index++]!! as Boolean
                    val enableJsBridge = it[index++]!! as Boolean
                    val autoFitViewPort = it[index++]!! as Boolean
                    val disableJsAlert = it[index++]!! as Boolean
                    val disableBackAction = it[index++]!! as Boolean
                    val delayOrientation = it[index++]!! as Boolean
                    val url = it[index++]!! as String
                    val data = it[index++]!! as String

                    WebPageState(
                        key,
                        url,
                        data,
                        fillMaxWidth,
                        fillMaxHeight,
                        supportZoom,
                        focusable,
                        enableHorizontalDraggable,
                        enableVerticalDraggable,
                        enableJsBridge,
                        autoFitViewPort,
                        disableJsAlert,
                        disableBackAction,
                        delayOrientation,
                    ).apply {
                        // The index continues at 14 after the constructor values; these fields are
                        // assigned after construction, so the debug serialization check has
                        // already run.
                        this.loadingUrl = it[index++]!! as String
                        this.requestedUrl = it[index++]!! as String
                        this.title = it[index++]!! as String
                        this.loadingProgress = it[index++]!! as Int
                        this.errCode = it[index++]!! as Int
                        this.errHttpCode = it[index++]!! as Int
                        this.errSslCode = it[index++]!! as Int
                        this.width = it[index++]!! as Int
                        this.height = it[index++]!! as Int
                        // isFaked is the last item, at index 23, and must stay last to match save.
                        this.isFaked = it[index++]!! as Boolean
                    }.also(init)
                }
            )
    }
}
