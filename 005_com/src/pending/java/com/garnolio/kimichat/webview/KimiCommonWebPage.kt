/*
 * Embeds a web page in a Compose screen and maps the page's JavaScript actions to navigation, the
 * subscription purchase flow, a subscription re-check and a share panel. KimiCommonWebPage builds
 * a WebPageState, installs an action callback and a page client on it, then draws WebPagePanel
 * with an optional WebShare overlay on top. Back presses, close actions and a finished purchase
 * all end in closePage, which a remembered isClose flag limits to one back-stack pop. The fields
 * on model.model (loaded, disableClosePage, showSharePanel, shareData, isFullScreenMode) are the
 * state both composables read and write.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.biz.checkSubscriptionAsync
import com.garnolio.kimichat.chat.ui.biz.launchSubscriptionFlow
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.utils.safeParseUrl
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.subscription.BizTracker
import com.garnolio.kimichat.subscription.PaymentType
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.SubscriptionState
import com.garnolio.kimichat.theme.KimiComposeTheme

import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

private const val TAG = "KimiCommonWebPage"

@Composable
fun KimiCommonWebPage(controller: NavController, model: KimiWebPageViewModel) {
    // Runs once per entry into composition; only before the first load is disableClosePage reset,
    // so a back press closes the page directly unless the flag is set again later.
    LaunchedEffect(Unit) {
        Log.d(TAG) { "KimiCommonWebPage firstLoaded=${model.model.loaded} url=${model.model.url}" }
        if (!model.model.loaded) {
            model.model.disableClosePage = false
        }
    }
    // Shared by every close path (close action, purchase completion, back press) so that whichever
    // fires first pops the back stack and the rest do nothing.
    val isClose = remember { mutableStateOf(false) }
    val owner = LocalLifecycleOwner.current
    // The state is keyed by model.model.key; the trailing lambda installs the action callback and
    // page client on it, and long press is disabled through the config.
    val state = rememberWebPageState(
        key = model.model.key,
        url = model.model.url,
        initialWebPageConfig = remember {
            WebPageState.Config(
                disableLongPress = true,
            )
        },
    ) { state ->
        state.actionCallback = object : ActionCallback() {
            override fun onAction(
                proxy: WebViewProxy?,
                url: String,
                action: WebAction,
            ) {
                // Each known action type has its own handler; any other action goes to the base
                // ActionCallback.
                if (action is ClosePageAction) {
                    closePage(controller, isClose, state)
                } else if (action is SubscribeAction) {
                    onSubscribe(action.goodsId, action.payment, action.discountId, action.params)
                } else if (action is FetchSubscriptionAction) {
                    onFetchSubscription()
                } else if (action is OpenUrlAction) {
                    onOpen(url)
                } else if (action is ShowShareAction) {
                    onShowShare(action.params)
                } else {
                    super.onAction(proxy, url, action)
                }
            }

            private fun onShowShare(it: JsonElement) {
                model.model.shareData = it
                model.model.showSharePanel = true
            }

            // Unknown payment codes fall back to SubscriptionManager.defaultPaymentType. The
            // tracking params come from the current page URL, so for a URL ending in
            // ?from=home&track_id=abc, enter_method becomes home and msh_track_id becomes abc; an
            // unparsable URL or a missing parameter gives an empty string. msh_discount_id is
            // added only when discountId is non-empty. When the subscription flow invokes its
            // callback, the page is closed.
            private fun onSubscribe(goodsId: String, payment: Int, discountId: String, params: Map<String, Any>) {
                val paymentType = PaymentType.from(payment) ?: SubscriptionManager.defaultPaymentType
                val uri = safeParseUrl(state.url)
                val from = uri?.parameters?.get("from") ?: ""
                val trackId = uri?.parameters?.get("track_id") ?: ""
                val newParams = params.toMutableMap().also {
                    it["enter_method"] = from
                    it["msh_track_id"] = trackId
                    it["msh_payment"] = paymentType.channel.name
                    it["payment_method"] = paymentType.channel.number
                    if (discountId.isNotEmpty()) {
                        it["msh_discount_id"] = discountId
                    }
                }
                BizTracker.selectMembership(newParams)
                model.launchSubscriptionFlow(owner, paymentType, goodsId, discountId, newParams) {
                    closePage(controller, isClose, state)
                }
            }

            // Hides any dialog and shows loading, then polls in the view model scope so the check
            // outlives this composable. The check passes only once the subscription differs from
            // the one seen before polling, trying at most 3 times, 1000 ms apart. Loading is
            // hidden and the page is reloaded whatever the outcome; only the tracked step differs.
            private fun onFetchSubscription() {
                model.hideDialog()
                BizTracker.recordSubscribingStep("check_fetched_result")
                model.showLoading()
                model.viewModelScope.launch {
                    // Captured before polling starts, so the comparison detects a change rather
                    // than the subscription's presence.
                    val oldSubscription = SubscriptionManager.data.subscription
                    val res = checkSubscriptionAsync(
                        maxRetry = 3,
                        interval = 1000L,
                        customizeCheck = { it.subscription != oldSubscription },
                    )
                    model.hideLoading()
                    if (res) {
                        BizTracker.recordSubscribingStep(SubscriptionState.VERIFIED_SUCCESS)
                    } else {
                        BizTracker.recordSubscribingStep(SubscriptionState.VERIFIED_TIMEOUT)
                    }
                    state.reload()
                }
            }

            // Uses the url passed to onAction and pushes another instance of this same page route
            // on top of the current one.
            private fun onOpen(url: String) {
                controller.safeNavigate(MainPages.KimiCommonWebPageRoute(url))
            }
        }
        state.webPageViewClient = object : WebViewProxy.WebPageViewClient() {
            override fun onPageFinished(proxy: WebViewProxy, url: String?) {
                super.onPageFinished(proxy, url)
                // Fires on every finished page load, including reloads, tagged with this state's
                // key so listeners can tell pages apart.
                KimiEventBusCore.emit(KimiEventKeys.KIMI_WEB_PAGE_LOADED, state.key)
            }
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        WebPagePanel(model, state) {
            closePage(controller, isClose, state)
        }
        // The panel stays up while showSharePanel is true, and its dismiss callback clears the
        // flag. Focus is taken from the web view once each time the panel appears.
        if (model.model.showSharePanel) {
            WebShare(model.model.shareData) { model.model.showSharePanel = false }
            LaunchedEffect(Unit) {
                state.proxy?.clearFocus()
            }
        }
    }
}

@Composable
private fun WebPagePanel(
    model: KimiWebPageViewModel,
    state: WebPageState,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = KimiComposeTheme.colors.bgPrimary)
            .run {
                // In full-screen mode the column skips system-bar padding and the title bar is
                // hidden, so the page draws edge to edge.
                if (model.model.isFullScreenMode) return@run this
                statusBarsPadding().navigationBarsPadding()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // back event
        BackHandler {
            onBackPressed(model, state, onClose)
        }
        if (!model.model.isFullScreenMode) {
            KimiTitleBar(
                modifier = Modifier
                    .background(KimiComposeTheme.colors.bgPrimary)
                    .displayCutoutPadding()
                    .statusBarsPadding()
                    .padding(
                        start = 16.dp,
                        top = 10.dp,
                        end = 16.dp,
                    ),
                state = rememberTitleUiState(title = state.title) { builder ->
                    builder.setOnBackClick { onBackPressed(model, state, onClose) }
                },
            )
        }
        // On the first visit, a state that has already loaded this exact URL (for example, one
        // restored through the same key) is reloaded instead of showing stale content.
        LaunchedEffect(Unit) {
            if (!model.model.loaded) {
                if (state.loadedUrl == state.url) {
                    state.reload()
                }
            }
        }
        // Marks the model as loaded, so the reload above and the disableClosePage reset only apply
        // before the first load.
        LaunchedEffect(Unit) {
            if (!model.model.loaded) {
                model.model.loaded = true
            }
        }
        // 自定义 error page 或者 loading
        WebPageWithError(state = state) { pageState ->
            LinearProgressIndicator(
                progress = { pageState.loadingProgress / 100f },
                modifier = Modifier
                    .run {
                        // The column has no status-bar padding in full-screen mode, so the
                        // progress bar adds its own to stay below the status bar.
                        if (model.model.isFullScreenMode) {
                            statusBarsPadding()
                        } else {
                            this
                        }
                    }
                    .fillMaxWidth()
                    .height(3.dp),
                color = KimiComposeTheme.colors.colorsKMBlue,
                trackColor = KimiComposeTheme.colors.transparent100,
                strokeCap = StrokeCap.Round,
                gapSize = 0.dp,
                drawStopIndicator = {},
            )
        }
    }
}

/**
 * The first call sets isClose, flags the web resources for destruction and pops the back stack;
 * later calls with the same flag return without doing anything.
 */
private fun closePage(controller: NavController, isClose: MutableState<Boolean>, state: WebPageState) {
    if (!isClose.value) {
        isClose.value = true
        state.needDestroyWebResources = true
        controller.safePopBackStack()
    }
}

private fun onBackPressed(
    model: KimiWebPageViewModel,
    state: WebPageState,
    onClose: () -> Unit,
) {
    Log.d(TAG) { "onBackPressed" }
    // When the flag is set, the native back press does not close the page; a close-page event is
    // sent to the page through the JS bridge instead, and nothing happens if no proxy is attached.
    if (model.model.disableClosePage) {
        state.proxy?.let { it.jsBridge.emitClosePage() }
    } else {
        onClose()
    }
}
