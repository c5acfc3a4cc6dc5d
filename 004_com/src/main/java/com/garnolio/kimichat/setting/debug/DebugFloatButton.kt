/*
 * Shows a draggable debug bubble whose tooltip menu offers developer actions, plus a dialog that
 * fires deep links. Visibility comes from the top-level Compose state showDebug. That state is
 * seeded from the key-value store under "debug_enable" and changed by openDebugFloatButton and the
 * menu's two exit entries. DebugFloatButton builds the menu once, opens it when the bug icon is
 * tapped, and renders TestSchema while the private testSchema flag is true. The menu sets that
 * flag, and the dialog clears it on dismiss, on close, or after routing a link. The subscription
 * entry chains three payment requests through the passed view model and a webview.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.dismissFullScreenLoading
import com.garnolio.kimichat.launchBrowserSafely
import com.garnolio.kimichat.pay.model.*
import com.garnolio.kimichat.refreshOpenKMParams
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.setting.debug.drag.draggableBubble
import com.garnolio.kimichat.setting.debug.drag.rememberFloatingBubbleState
import com.garnolio.kimichat.showFullScreenLoading
import com.garnolio.kimichat.showToast as showKimiToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.kimiLongClick
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.baseline_bug_report_24
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.description_close
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Global Compose state read at process start; it defaults to true, so the bubble shows until false
 * has been stored under "debug_enable".
 */
var showDebug by mutableStateOf(KimiKV.default.getBoolean("debug_enable", true))

/**
 * Sets both the in-memory flag and the stored value, so the bubble appears now and on later
 * launches.
 */
fun openDebugFloatButton() {
    showDebug = true
    KimiKV.default.putBoolean("debug_enable", true)
}

var kimiClawEnable by mutableStateOf(false)

@Composable
fun DebugFloatButton(model: BaseViewModel<*>, controller: NavController) {
    // Returning before any remember call means nothing below, including the TestSchema dialog, is
    // composed while debug is hidden.
    if (!showDebug) return
    val bubbleState = rememberFloatingBubbleState(true)
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .padding(start = 16.dp, top = 80.dp, end = 16.dp, bottom = 120.dp)
            .draggableBubble(bubbleState, density),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            // Persistent tooltip that holds the menu. Each menu entry first hides it through
            // setVisible, so the menu closes before the entry's action runs. The icon click
            // toggles it.
            val tooltipState = rememberTooltipState(isPersistent = true)
            val textColor = KimiComposeTheme.colors.labelsPrimary
            val iconColor = KimiComposeTheme.colors.labelsPrimary
            val scope = rememberCoroutineScope()
            val lifecycleOwner = LocalLifecycleOwner.current
            // remember has no keys, so the list is built once. Its lambdas keep the model,
            // controller, scope, lifecycleOwner and colors from the first composition, and later
            // changes to these are not picked up.
            val menuData = remember {
                mutableListOf(
                    KimiMenuItem(null, "复制 chat id", textColor, iconColor) {
                        tooltipState.setVisible(scope, false)
                        // The chat id is read from ChatContext.Current at tap time and copied. It
                        // is then shown in one toast, and a copy confirmation is shown in a second
                        // toast through the other toast helper.
                        copyToClipboard(ChatContext.Current.chat.id)
                        showKimiToast("chatId=${ChatContext.Current.chat.id}")
                        showToast("已复制")
                    },
                    KimiMenuItem(null, "订阅会员", textColor, iconColor) {
                        tooltipState.setVisible(scope, false)
                        // Runs on mainScope rather than the composition scope, so the purchase
                        // flow keeps going even if this composable leaves composition.
                        mainScope.launch(Dispatchers.Main) {
                            // The first request reviews an order for a random id in 100..1000
                            // inclusive. Its scenario and activity ids, either of which may be
                            // null, feed the creation request, which uses the Stripe channel and
                            // no coupon.
                            val billingOrder = model.post<BillingOrderReviewRequest>("/apiv2/kimi.gateway.payment.v1.PaymentService/BillingOrderReview", BillingOrderReviewParams((100L..1000L).random()))
                            val response = model.post<BillingOrderDetailRequest>(path = "/apiv1/kimi.gateway.payment.v1.PaymentService/CreateBillingOrder", params = BillingOrderParams(billingOrder?.scenario?.scenario?.scenarioId, billingOrder?.activity?.activityId, couponId = null, PayChannelType.CHANNEL_TYPE_STRIPE))
                            Log.d("DebugFloatButton") { "check billing order response=${response}" }
                            // The flow continues only when the creation response carries a Stripe
                            // sell_product_url; otherwise it ends after the log above.
                            val sellProductURL = response?.pay_detail?.info_data?.stripe_payment_element?.sell_product_url
                            sellProductURL?.let { url ->
                                val billid = response?.pay_detail?.biz_detail?.to_pay_bill_id
                                showFullScreenLoading()
                                // Opens the sell URL in a webview without a title bar and passes a
                                // trailing callback that starts the order poll.
                                launchBrowserSafely(
                                    url,
                                    isUseWebView = true,
                                    isShowTitl = false
                                ) {
                                    mainScope.launch {
                                        // repeatOnLifecycle runs the block each time the owner
                                        // reaches RESUMED and cancels it when the owner drops
                                        // below that state. The order poll is therefore repeated
                                        // on every return to the screen.
                                        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                            billid?.let {
                                                // The 5 second wait comes before each poll. If the
                                                // screen pauses during the wait, the block is
                                                // cancelled and starts over on the next resume.
                                                delay(5.seconds)
                                                val detail = model.post<BillingOrderDetailRequest>(
                                                    path = "/apiv1/kimi.gateway.payment.v1.PaymentService/GoBillingOrder",
                                                    params = BillingOrderDetailParams(billid)
                                                )
                                                Log.d("DebugFloatButton") { "订单详情=${Json.encodeToString(detail)}" }
                                                dismissFullScreenLoading()
                                                detail?.let { order ->
                                                    val resultUrl = if (order.activity == null) {
                                                        null
                                                    } else {
                                                        order.pay_detail?.info_data?.pay_result_uri
                                                            ?: order.pay_detail?.info_data?.redirect_url
                                                    }
                                                    Log.d("DebugFloatButton") { "订阅 gotoOrder resultUrl=$resultUrl" }
                                                    if (!resultUrl.isNullOrBlank()) {
                                                        showKimiToast("支付成功！")
                                                        if (resultUrl.contains("http")) {
                                                            launchBrowserSafely(resultUrl, isUseWebView = true, isShowTitl = false)
                                                        } else refreshOpenKMParams(resultUrl)
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }

                                // Runs as soon as launchBrowserSafely returns, before any poll
                                // from the callback, and logs the creation response as JSON.
                                Log.d("DebugFloatButton") { "check billing order response=${Json.encodeToString(response)}" }
                            }
                        }
                    },
                    KimiMenuItem(null, "测试 Schema", textColor, iconColor) {
                        tooltipState.setVisible(scope, false)
                        // Setting this flag makes the check at the end of DebugFloatButton compose
                        // the TestSchema dialog.
                        testSchema = true
                    },
                    KimiMenuItem(null, "Debug 页面", textColor, iconColor) {
                        tooltipState.setVisible(scope, false)
                        // Menu navigation uses safeNavigate on the controller that was captured
                        // when the list was first built.
                        controller.safeNavigate(MainPages.PageDebug)
                    },
                    KimiMenuItem(null, "AB 配置页面", textColor, iconColor) {
                        tooltipState.setVisible(scope, false)
                        controller.safeNavigate(MainPages.PageABTest)
                    },
                    KimiMenuItem(null, "退出", textColor, iconColor) {
                        tooltipState.setVisible(scope, false)
                        // Hides the bubble in memory only; the next launch reads the stored flag
                        // again in showDebug's initializer.
                        showDebug = false
                    }
                    , KimiMenuItem(null, "永久退出", textColor, iconColor) {
                        tooltipState.setVisible(scope, false)
                        showDebug = false
                        // Storing false makes showDebug start false on later launches until
                        // openDebugFloatButton is called.
                        KimiKV.default.putBoolean("debug_enable", false)
                    }
                )
            }
            KimiSimpleTooltip(
                state = tooltipState,
                tipContent = {
                    ToolTipContent(menuData)
                }
            ) {
                val icon = painterResource(Res.drawable.baseline_bug_report_24)
                // Tint is chosen by two flags. In a debug build it is colorsKMBlue for the oversea
                // package and error otherwise. Outside debug it is othersLightBlueBg for the
                // oversea package and othersLightRedBg otherwise. For example, a release build
                // that is not the oversea package gets othersLightRedBg. The 56dp circle draws
                // shadow, background and border, and the 8dp padding leaves 40dp for the painter.
                Icon(
                    painter = icon,
                    contentDescription = "debug",
                    modifier = Modifier.dropShadow(CircleShape, shadow = Shadow(12.dp, KimiComposeTheme.colors.shadow)).background(KimiComposeTheme.colors.bgPrimary, CircleShape).kimiClick {
                        // Clearing testSchema before toggling closes any open schema dialog
                        // whenever the bubble is tapped.
                        testSchema = false
                        tooltipState.toggleVisible(scope)
                    }.border(BorderStroke(1.dp, KimiComposeTheme.colors.fillsF3), CircleShape).size(56.dp).padding(8.dp),
                    tint = if (AppEnv.isDebug) if (AppEnv.isOverseaPackage) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.error else if (AppEnv.isOverseaPackage) KimiComposeTheme.colors.othersLightBlueBg else KimiComposeTheme.colors.othersLightRedBg
                )
            }

        }
    }
    // The dialog sits outside the Box, so it is not moved by dragging, and it is composed only
    // while showDebug is true.
    if (testSchema) {
        TestSchema()
    }
}

/**
 * Private to this file. DebugFloatButton shows TestSchema while it is true, and the dialog's close
 * paths set it back to false.
 */
private var testSchema by mutableStateOf(false)
@Composable
fun TestSchema() {
    // Fixed deep links kept in remembered state. They are rendered by forEach without keys, so
    // identical entries each get their own row.
    val schemas = remember { mutableStateListOf(
        "kimi://action/kimiclaw?bot_id=19c50d27-9fc2-8871-8000-000028a8afdb",
        "kimi://action/kimiclaw?bot_id=19c56ba9-2792-8a85-8000-00003e8a1fe2",
        "kimi://action/kimiclaw",
        "kimi://page/community/moment/1991879420683894784?backtab=discovery",
        "kimi://page/community/moment/1991879420683894784?backtab=discovery",
        "kimi://page/community/hashtag/52?backtab=discovery",
        "kimi://page/community/moment/1939489305032843264",
        "kimi://page?name=chat&create_new=true",
        "kimi://page?name=chat&prompt=test",
        "kimi://page?name=chat&kimiplus_id=sale&from=home_case&prompt=test_kimi+",
        "kimi://page?name=chat&share_id=cujl1nctr22ri0vt5ps0",
        "kimi://page?name=chat&mode=call&topic=cnkldg0t7lav7vnc8004",
        "kimi://page?name=chat&task_action=%7B%22type%22%3A%22TASKBAR_TYPE_OK_COMPUTER%22%2C%22okc_ultra%22%3Atrue%7D&prompt=nihao",
        "kimi://page?name=webview&url=https%3A%2F%2Fwww.kimi.com%2F&tr_token=4C8pNuZD&force_login=true",
        "kimi://page/chat?push_id=123&prompt=test_push",
        "kimi://page?name=chat&chat_id=19b5044b-0ef2-80f4-8000-09cdac1c1fb2",
        "kimi://page/?name=webview&url=https%3A%2F%2Fwww.kimi.com&tr_token=4C8pNuZD",
        "kimi://page?name=chat&chat_id=19b0ccbc-e002-8669-8000-09f8245c1b82&scenario=6&reason=task_finished&kimiplus_id=ok-computer",
        "kimi://action/model?scenario=SCENARIO_K2D5&thinking=true",
        "kimi://page?name=webview&push_id=kimi_activities&url=https%3A%2F%2Fpromo-staging.example%2Factivities%2Fchinese-new-year-2026%3Fkflogin%3Dtrue%26hidenavbar%3Dtrue",
        "kimi://page?name=chat&task_action=%7B%22type%22%3A%22TASKBAR_TYPE_OK_COMPUTER%22%2C%22agent_mode_type%22%3A%22TYPE_ULTRA%22%7D",
    )}
    // Dismissing only clears the flag. Because DebugFloatButton composes this dialog only while
    // the flag is true, clearing it removes the dialog.
    KimiBasicDialog(
        onDismissRequest = {
            testSchema = false
        }
    ) {
        val router = LocalKimiRouter.current
        Column(
            modifier = Modifier.shadow(12.dp, RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(12.dp))
                .systemBarsPadding()
                .padding(start = 32.dp, end = 32.dp, top = 32.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {
            Row(verticalAlignment = Alignment.Top) {
                Icon(
                    painterResource(Res.drawable.close),
                    contentDescription = stringResource(Res.string.description_close),
                    modifier = Modifier.size(28.dp).kimiClick {
                        testSchema = false
                    },
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The typed text lives only as long as this dialog's composition, so reopening the
                // dialog starts with an empty field.
                val inputSchemaState = remember { mutableStateOf(TextFieldValue("")) }
                InputWidget(
                    modifier = Modifier.widthIn(max = 260.dp),
                    text = inputSchemaState.value,
                    enabled = true,
                    isError = false,
                    errorText = "",
                    prefixText = "输入测试 Schema",
                    onValueChange = {
                        inputSchemaState.value = it
                    },
                )
                Spacer(Modifier.weight(1f))
                // Passes the raw typed text to router.handleDeepLink, even when it is empty, and
                // then closes the dialog.
                SimpleKimiButtonV2(
                    "跳转",
                    shape = RoundedCornerShape(8.dp),
                    onClick = {
                        router.handleDeepLink(inputSchemaState.value.text)
                        testSchema = false
                    }
                )
            }
            // The list has a fixed 450dp height and holds a single item containing a Column of
            // every schema. All rows are therefore composed together and scroll as one block.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().height(450.dp),
                contentPadding = PaddingValues(vertical = 16.dp)
            ) {
                item {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // Tapping a row routes its link and closes the dialog. A long press copies
                        // the link and shows a toast while the dialog stays open.
                        schemas.forEach { schema ->
                            Text(
                                text = schema,
                                modifier = Modifier.background(
                                    KimiComposeTheme.colors.colorsKMBlue,
                                    RoundedCornerShape(12.dp)
                                ).padding(
                                    horizontal = 12.dp,
                                    vertical = 8.dp
                                ).kimiLongClick(
                                    onClick = {
                                        router.handleDeepLink(schema)
                                        testSchema = false
                                    },
                                    onLongClick = {
                                        copyToClipboard(schema)
                                        showToast("已复制")
                                    }
                                ),
                                color = Color.White
                            )
                        }
                    }
                    // Gives the last row some room above the list's bottom content padding.
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}
