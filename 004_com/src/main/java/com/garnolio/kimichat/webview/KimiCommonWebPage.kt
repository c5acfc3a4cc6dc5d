/*
 * Hosts a web page as a navigation screen and maps the page's bridge actions (close, subscribe,
 * subscription check, open URL, share) to navigation, the subscription flow and a share panel.
 * Screen flags live in `model.model` (loaded, disableClosePage, showSharePanel, shareData,
 * isFullScreenMode, showTitle), and the composables below both read and write them. The close
 * request from the bridge, the back key and a completed purchase all go through `closePage`, which
 * a remembered `isClose` flag guards. When `disableClosePage` is set, back presses are handed to
 * the page instead of popping the screen.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.biz.launchSubscriptionFlow
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.chat.ui.biz.checkSubscriptionAsync
import com.garnolio.kimichat.subscription.SubscriptionState
import com.garnolio.kimichat.common.utils.safeParseUrl
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.subscription.BizTracker
import com.garnolio.kimichat.subscription.PaymentType
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

private const val TAG = "KimiCommonWebPage"

@Composable
fun KimiCommonWebPage(controller: NavController, model: KimiWebPageViewModel) {
    // Keyed on Unit, so this runs once each time the screen enters composition. On the first load
    // it resets `disableClosePage`, so a fresh page starts out closable. On a return to an already
    // loaded model, the value the page set earlier is kept.
    LaunchedEffect(key1 = Unit) {
        Log.d(TAG) { "KimiCommonWebPage firstLoaded=${model.model.loaded} url=${model.model.url}" }
        if (!model.model.loaded) {
            model.model.disableClosePage = false
        }
    }

    // 记录是否关闭页面
    val isClose = remember {
        mutableStateOf(false)
    }
    val owner = LocalLifecycleOwner.current
    val webPageState = rememberWebPageState(
        key = model.model.key,
        url = model.model.url,
        // The desktop web view has no pull-to-refresh, so the default page settings apply.
        config = remember { WebPageState.Config() },
    ) {
            // Captured under a name because inside the anonymous `ActionCallback` below, `this`
            // refers to the callback rather than the page state.
            val webState = this
            webState.actionCallback = object : ActionCallback() {
                override fun onAction(context: WebViewProxy?, url: String, action: WebAction) {
                    // Only the five listed action types are handled here. Any other action falls
                    // through to the base callback's handling.
                    when (action) {
                        is ClosePageAction -> {
                            closePage(controller, isClose, webState)
                        }

                        is SubscribeAction -> {
                            onSubscribe(action.goodsId, action.payment, action.discountId, action.params)
                        }

                        is FetchSubscriptionAction -> {
                            onFetchSubscription()
                        }

                        is OpenUrlAction -> {
                            // Opens the `url` that came with the action as a new instance of this
                            // same screen route.
                            onOpen(url)
                        }

                        is ShowShareAction -> {
                            onShowShare(action.params)
                        }

                        else -> {
                            super.onAction(context, url, action)
                        }
                    }
                }

                // Stores the payload and raises the flag. The Box below shows `WebShare` for as
                // long as `showSharePanel` stays true.
                private fun onShowShare(params: JsonElement) {
                    model.model.shareData = params
                    model.model.showSharePanel = true
                }

                // An unknown payment code falls back to the default payment type. The `from` and
                // `track_id` query parameters of the page's current URL become tracking fields, or
                // empty strings when the URL does not parse or lacks them. For example,
                // `...?from=banner&track_id=42` yields enter_method=banner and msh_track_id=42.
                // The discount id is sent as `source`, and the flow's completion lambda closes
                // this page.
                private fun onSubscribe(goodsId: String, payment: Int, discountId: String, params: Map<String, Any>) {
                    val paymentType = PaymentType.from(payment) ?: SubscriptionManager.defaultPaymentType
                    // 从 url 中解析参数
                    val url = webState.url
                    val enterMethod = safeParseUrl(url)?.parameters?.get("from") ?: ""
                    val trackId = safeParseUrl(url)?.parameters?.get("track_id") ?: ""
                    // `toMutableMap` builds a new map, so the page's params are left untouched.
                    // Keys written here override any same-named keys the page sent.
                    val trackingData = params.toMutableMap().apply {
                        put("enter_method", enterMethod)
                        put("msh_track_id", trackId)
                        put("msh_payment", paymentType.channel.name)
                        put("payment_method", paymentType.channel.number)
                        // The discount key is included only when the page supplied a non-empty
                        // discount id.
                        if (discountId.isNotEmpty()) {
                            put("msh_discount_id", discountId)
                        }
                    }
                    BizTracker.selectMembership(trackingData)
                    model.launchSubscriptionFlow(
                        owner = owner,
                        type = paymentType,
                        goodsId = goodsId,
                        source = discountId,
                        trackParams = trackingData
                    ) { closePage(controller, isClose, webState) }
                }

                // Shows loading before polling starts, and `fetchSubscriptionResult` hides it
                // again. The polling runs in `viewModelScope`, so it is tied to the ViewModel's
                // lifetime rather than to this composition.
                private fun onFetchSubscription() {
                    model.hideDialog()
                    BizTracker.recordSubscribingStep("check_fetched_result")
                    model.showLoading()
                    model.viewModelScope.launch {
                        fetchSubscriptionResult(model, webState)
                    }
                }

                private fun onOpen(url: String) {
                    controller.safeNavigate(MainPages.KimiCommonWebPageRoute(url = url))
                }
            }
            webState.webPageViewClient = KimiCommonWebPageViewClient(webState)
        }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The panel's close goes through the same guarded `closePage` as the bridge action.
        WebPagePanel(model, webPageState) {
            closePage(controller, isClose, webPageState)
        }
        if (model.model.showSharePanel) {
            WebShare(model.model.shareData) {
                model.model.showSharePanel = false
            }
            // This effect enters composition each time the share panel appears, and it then clears
            // focus from the web view once.
            LaunchedEffect(Unit) {
                webPageState.proxy?.clearFocus()
            }
        }
    }
}

@Composable
private fun WebPagePanel(
    model: KimiWebPageViewModel,
    webPageState: WebPageState,
    onClose: () -> Unit
) {
    // IME padding always applies. Status and navigation bar padding apply only outside full-screen
    // mode, in which case the progress bar adds its own status bar padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .imePadding()
            .let {
                if (model.model.isFullScreenMode) {
                    it
                } else {
                    it.statusBarsPadding().navigationBarsPadding()
                }
            }
    ) {
        // The system back key and the title bar's back button share the same path through
        // `onBackPressed`.
        BackHandler {
            onBackPressed(model, webPageState, onClose)
        }
        if (!model.model.isFullScreenMode) {
            // WebView 标题栏
            KimiTitleBar(
                modifier = Modifier
                    .background(KimiComposeTheme.colors.bgPrimary)
                    .displayCutoutPadding()
                    .statusBarsPadding()
                    .padding(16.dp, 10.dp, 16.dp),
                titleOption = rememberTitleUiState(
                    title = if (model.model.showTitle) webPageState.title else "",
                ) {
                    onBackClick = {
                        onBackPressed(model, webPageState, onClose)
                    }
                }
            )
        }

        // Reloads only on the first entry, and only when the state already reports this URL as
        // loaded. On later entries `loaded` is true, so the page is left as it is.
        LaunchedEffect(Unit) {
            if (model.model.loaded.not()) {
                if (webPageState.loadedUrl == webPageState.url) {
                    webPageState.reload()
                }
            }
        }

        LaunchedEffect(Unit) {
            if (model.model.loaded.not()) {
                model.model.loaded = true
            }
        }

        WebPageWithError(webState = webPageState) { pageState ->
            LinearProgressIndicator(
                progress = { pageState.loadingProgress / 100.0f },
                modifier = Modifier
                    .let { if (model.model.isFullScreenMode) it.statusBarsPadding() else it }
                    .fillMaxWidth()
                    .height(3.dp),
                color = KimiComposeTheme.colors.colorsKMBlue,
                trackColor = KimiComposeTheme.colors.transparent100,
                strokeCap = StrokeCap.Round,
                gapSize = 0.dp
            ) {
            }
        }
    }
}

/**
 * Sets `needDestroyWebResources` on the state before popping. A second call is a no-op because
 * `isClose` is already true.
 */
private fun closePage(controller: NavController, isClose: MutableState<Boolean>, webPageState: WebPageState) {
    if (isClose.value.not()) {
        isClose.value = true
        webPageState.needDestroyWebResources = true
        controller.safePopBackStack()
    }
}

private fun onBackPressed(
    model: KimiWebPageViewModel,
    webPageState: WebPageState,
    onClose: () -> Unit
) {
    Log.d(TAG) { "onBackPressed" }
    // In this mode no navigation happens here: the page receives a close-page event and decides
    // for itself. If the proxy or its bridge is null, the back press does nothing.
    if (model.model.disableClosePage) {
        webPageState.proxy?.jsBridge?.emitClosePage()
    } else {
        onClose()
    }
}

/**
 * Confirms a purchase the page reported: the subscription held before polling is the baseline,
 * and success means a fetched subscription differs from it. Three fetches 1000 ms apart; the page
 * is reloaded either way.
 */
private suspend fun fetchSubscriptionResult(model: KimiWebPageViewModel, webState: WebPageState) {
    // The baseline is read before polling begins. The check compares subscriptions with `!=`, that
    // is, by equality.
    val oldSubscription = SubscriptionManager.data.subscription
    val changed = checkSubscriptionAsync(
        retryCount = 2,
        delay = 1000L,
        check = { it.subscription != oldSubscription },
    )
    model.hideLoading()
    BizTracker.recordSubscribingStep(
        if (changed) SubscriptionState.VERIFIED_SUCCESS else SubscriptionState.VERIFIED_TIMEOUT
    )
    // The reload happens whether the check succeeded or timed out, so the page shows the latest
    // subscription either way.
    webState.reload()
}

/**
 * Tells other screens, through the event bus, that this page finished loading; the event carries
 * the page state's key.
 */
private class KimiCommonWebPageViewClient(
    private val webState: WebPageState,
) : WebViewProxy.WebPageViewClient() {
    override fun onPageFinished(proxy: WebViewProxy, url: String?) {
        // Runs the base handling first, then emits the event.
        super.onPageFinished(proxy, url)
        KimiEventBusCore.emit(KimiEventKeys.KIMI_WEB_PAGE_LOADED, webState.key)
    }
}

/**
 * The web page filling the rest of the column: [loadingContent] is shown over it while loading,
 * and the default error view when loading fails.
 */
@Composable
private fun WebPageWithError(
    webState: WebPageState,
    loadingContent: @Composable (WebPageState) -> Unit,
) {
    WebPage(
        modifier = Modifier.fillMaxSize(),
        state = webState,
        loadingContent = { loadingContent(this) },
    )
}
