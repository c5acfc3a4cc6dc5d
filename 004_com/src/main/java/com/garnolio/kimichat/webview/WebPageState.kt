/*
 * Holds the Compose-observable state of one web page: the URL being loaded, its progress, title,
 * error codes and size, plus its callbacks and proxy. rememberBaseWebPageState creates the state,
 * or restores it through a list-based saver. requestUrl loads a URL only when the current loading,
 * error and loaded flags allow it. reset, reload and WebViewProxy.clear clear those flags so that
 * a later request is not skipped.
 */
package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.garnolio.kimichat.common.log.Log
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.json.KimiJson
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

private const val TAG = "WebPage"

/**
 * Creates a new state whenever key, url, data, config or the saver changes. onInit also runs after
 * a restore, because it is passed to the saver as onRestore.
 */
@Composable
fun rememberBaseWebPageState(
    key: String,
    url: String,
    data: String = "", // 数据变化时重新创建页面状态
    config: WebPageState.Config = WebPageState.Config(),
    onInit: WebPageState.() -> Unit = {}
): WebPageState {
    // config is not written into the saved list, so the saver captures it and gives the current
    // config to every restored state.
    val saver = remember(config) { WebPageState.createSaver(config, onInit) }
    return rememberSaveable(key, url, data, config, saver, saver = saver) {
        WebPageState(key, url, data, config)
            .apply {
                onInit(this)
            }
    }
}

/**
 * Stops loading, shows a blank page and clears history and child views, then resets the state,
 * size included. If webPageState is null, the reset is skipped.
 */
fun WebViewProxy.clear() {
    Log.i(TAG) { "onClear key=${webPageState?.key}, url=${webPageState?.url}" }
    stopLoading()
    loadUrl("about:blank")
    clearHistory()
    removeAllViews()
    webPageState?.reset()
}

@Serializable
@Stable
class WebPageState(
    val key: String,
    val url: String = "about:blank",
    val data: String = "",
    val config: Config = Config()
) {

    /**
     * The URL passed to the last real load. Together with loadingProgress it decides which
     * requests requestUrl skips.
     */
    var loadingUrl by mutableStateOf(String())
    var requestedUrl by mutableStateOf(String())
    var title by mutableStateOf("")
    var loadingProgress by mutableIntStateOf(0)

    /**
     * Any nonzero code makes error true, which blocks every later requestUrl until reset clears
     * the codes.
     */
    var errCode by mutableIntStateOf(0)
    var errHttpCode by mutableIntStateOf(0)

    var errSslCode by mutableIntStateOf(0)
    var width by mutableIntStateOf(0)
    var height by mutableIntStateOf(0)

    var isFaked by mutableStateOf(false)

    /**
     * By default this is the hash of key, so two states with equal keys get equal ids.
     */
    var genId: (WebPageState) -> Int by mutableStateOf({ page ->
        page.key.hashCode()
    })

    var lifecycleCallback by mutableStateOf(LifecycleCallback())
    var webViewCallback by mutableStateOf(WebViewCallback())
    var actionCallback by mutableStateOf(ActionCallback())
    var webPageViewClient by mutableStateOf(WebViewProxy.WebPageViewClient())
    var proxy by mutableStateOf<WebViewProxy?>(null)

    var needDestroyWebResources by mutableStateOf(false)

    val error by derivedStateOf {
        errCode != 0 || errHttpCode != 0 || errSslCode != 0
    }

    /**
     * Non-null only once progress reaches 100. For example, loadingUrl "a" at progress 60 gives
     * null, and at 100 gives "a".
     */
    val loadedUrl by derivedStateOf {
        if (loadingProgress >= 100) loadingUrl else null
    }

    /**
     * In debug builds the whole state is encoded with KimiJson when it is constructed, and blank
     * output throws. Fields marked Transient are left out of the encoding.
     */
    init {
        // In debug builds, make sure the state stays serializable
        if (AppEnv.isDebug) {
            val json = KimiJson.encode(this@WebPageState)
            if (json.isBlank()) {
                throw Exception("WebPageState can not be serialized")
            }
        }
    }

    /**
     * Clears the load and error fields. keepSize true keeps width and height. isFaked, the
     * callbacks and the proxy are never touched here.
     */
    fun reset(keepSize: Boolean = false) {
        loadingUrl = String()
        requestedUrl = String()
        title = String()
        loadingProgress = 0
        errCode = 0
        errHttpCode = 0
        errSslCode = 0
        if (keepSize) return
        width = 0
        height = 0
    }

    /**
     * The identity check skips copying a state onto itself. isFaked and the callbacks are not
     * copied.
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
     * 重新加载, 仅仅重置一些状态供 WebViewProxy requestUrl 加载当前 url
     */
    fun reload() {
        Log.i(TAG, msg = { "reload key=$key, url=$url" })
        reset(keepSize = true)
    }

    /**
     * Does nothing while no proxy is attached.
     */
    fun openFullWebPage(isOpen: Boolean) {
        proxy?.onOpenFullWebPage(isOpen)
    }

    /**
     * Data class, so equality is by value: a new Config with equal fields does not recreate a
     * remembered state or its saver.
     */
    @Serializable
    @Stable
    data class Config(
        val fillMaxWidth: Boolean = true,
        val fillMaxHeight: Boolean = true,
        val supportZoom: Boolean = false,
        val focusable: Boolean = true,
        val enableHorizontalDraggable: Boolean = true,
        val enableVerticalDraggable: Boolean = true,
        val enableLongPress: Boolean = true,
        val enableCapture: Boolean = false,
        val enableWebMonitor: Boolean = false,
        val enableJsBridge: Boolean = true,
        val autoFitViewPort: Boolean = false,
        val disableJsAlert: Boolean = false,
        val disableBackAction: Boolean = false,
        val delayOrientation: Boolean = false
    )

    /**
     * Volatile, so a write from one thread is seen by reads on another. Transient, so it is left
     * out of serialization.
     */
    @Volatile
    @Transient
    internal var webDragEventConsumed = DragEventConsumedState.None

    @Transient
    val nestedScrollDispatcher = NestedScrollDispatcher()

    @Transient
    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {}

    internal fun requestUrl(
        webView: WebViewProxy,
        loadUrl: String,
        onLoad: (String) -> Unit = {},
    ) {
        with(webView) {
            requestUrl(loadUrl, onLoad)
        }
    }

    /**
     * Checks run in order. The same URL still loading is skipped, any error blocks the load, and
     * an already loaded URL only re-emits the theme. Only otherwise is the page loaded.
     */
    private fun WebViewProxy.requestUrl(
        loadUrl: String,
        onLoad: (String) -> Unit,
    ) {
        val webView = this
        val logUrlType = if (data.isEmpty()) "url" else "data with base url"
        if (loadingProgress < 100 && loadUrl == loadingUrl) {
            Log.d(TAG, msg = { "SKIPPED loading $logUrlType key=$key, url=$loadUrl" })
        } else if (error) {
            Log.d(TAG, msg = { "SKIPPED error $logUrlType key=$key, url=$loadUrl" })
        } else if (loadUrl == loadedUrl) {
            Log.d(TAG, msg = { "SKIPPED loaded $logUrlType key=$key, url=$loadUrl" })
            if (config.enableJsBridge) {
                webView.jsBridge.emitThemeChanged()
            }
        } else {
            // onLoad and the before-load action both run before the WebView is asked to load.
            onLoad(loadUrl)
            actionCallback.onAction(webView, loadUrl, LoadingUrlBeforeAction)
            if (data.isEmpty()) {
                webView.loadUrl(loadUrl)
            } else {
                // The raw data is loaded as UTF-8 HTML, with loadUrl used as both the base URL and
                // the history URL.
                webView.loadDataWithBaseURL(loadUrl, data, "text/html", "UTF-8", loadUrl)
            }
            webView.requestLayout()
            // The reset runs before loadingUrl is set, so loadingUrl survives it. Progress, errors
            // and size start again from zero for the new load.
            reset(keepSize = false)
            loadingUrl = loadUrl
            Log.i(TAG, msg = { "load $logUrlType key=$key, url=$loadUrl" })
        }
    }

    companion object {
        const val TAG = "WebPage"

        /**
         * restore reads each value by its index, so the save list and the casts must keep the same
         * order. Callbacks, proxy, genId and config are not saved; they take their defaults or the
         * captured config.
         */
        internal fun createSaver(
            config: WebPageState.Config,
            onRestore: (WebPageState) -> Unit,
        ): Saver<WebPageState, Any> = listSaver(
            save = {
                listOf(
                    it.key, // 0
                    it.url, // 1
                    it.data, // 2
                    it.loadingUrl, // 3
                    it.requestedUrl, // 4
                    it.title, // 5
                    it.loadingProgress.coerceIn(0..100), // 6
                    it.errCode, // 7
                    it.errHttpCode, // 8
                    it.errSslCode, // 9
                    it.width, // 10
                    it.height, // 11
                    it.isFaked, // 12
                )
            },
            restore = {
                WebPageState(
                    key = it[0] as String,
                    url = it[1] as String,
                    data = it[2] as String,
                    config = config
                ).apply {
                    loadingUrl = it[3] as String
                    requestedUrl = it[4] as String
                    title = it[5] as String
                    loadingProgress = it[6] as Int
                    errCode = it[7] as Int
                    errHttpCode = it[8] as Int
                    errSslCode = it[9] as Int
                    width = it[10] as Int
                    height = it[11] as Int
                    isFaked = it[12] as Boolean
                }.apply {
                    // Runs after every field is restored, so the callback sees the complete state.
                    onRestore.invoke(this)
                }
            }
        )
    }
}
