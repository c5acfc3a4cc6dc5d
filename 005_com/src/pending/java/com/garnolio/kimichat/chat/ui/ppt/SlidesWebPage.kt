/*
 * Shows the slide-generation web page and the chat button that opens it. SlidesWebPage builds a
 * web page state whose onLoad hook does two things: it sends the page's close request to
 * closePage(true), and it sets the disableClosePage flag once a page finishes loading. The system
 * back key and the title-bar close button both call onBackPressed. That method reads the flag and
 * then either asks the web page to close itself or closes the screen at once with a false result.
 * SlidesGenerate records that the button was seen for each message and runs generateSlides when it
 * is tapped.
 */
package com.garnolio.kimichat.chat.ui.ppt

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.TitleBarLeftClose
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.webview.ActionCallback
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebPageWithError
import com.garnolio.kimichat.webview.WebViewProxy
import com.garnolio.kimichat.webview.rememberWebPageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generate_ppt
import kimi.shared.generated.resources.icon_ai_ppt_gen
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Tag for every debug log line written by this screen.
 */
private const val TAG = "PPTWebPage"


@Composable
fun SlidesWebPage(navController: NavController, key: String, url: String) {
    // False until a page finishes loading; once true, closing is left to the web page. Nothing
    // here sets it back to false while the screen stays composed, so later page loads keep it
    // true.
    val disableClosePage = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the page enters composition and clears the flag at that
    // point.
    LaunchedEffect(Unit) {
        Log.d(TAG) { "SlidesWebPage" }
        disableClosePage.value = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // 以 url 与 key 组合作为页面状态的 key
        val webState = rememberWebPageState(key = "$url$key",
            url = url,
            immersiveMode = true,// 是否沉浸式 webview
            keepScreenOn = true,
            withShare = true,
            enableZoom = true,
            onLoad = remember(navController) {
                {
                    // A close request from the web always counts as success; the reason string is
                    // ignored.
                    it.actionCallback = object : ActionCallback() {
                        // 网页请求关闭时，以成功状态返回会话页面
                        override fun onClosePage(reason: String) {
                            navController.closePage(true)
                        }
                    }
                    it.webPageViewClient = object : WebViewProxy.WebPageViewClient() {
                        override fun onPageFinished(view: WebViewProxy, url: String?) {
                            super.onPageFinished(view, url)
                            // onPageFinished fires for every load, so the first finished load
                            // switches back and close handling over to the JS bridge.
                            disableClosePage.value = true
                        }
                    }
                }
            }
        )

        // Handle back press
        BackHandler(onBack = remember(webState, navController) { {
            // Back press and the title-bar close button share one path, so both obey the same
            // loaded or not-loaded rule.
            navController.onBackPressed(webState, disableClosePage)
        } })

        TitleBarLeftClose(
            title = webState.title,
            onCancel = remember(webState, navController) {
                {
                    navController.onBackPressed(webState, disableClosePage)
                }
            })

        WebPageWithError(state = webState)
    }
}

@Composable
fun SlidesGenerate(
    messageItem: MessageItem,
    generateSlides: () -> Unit = {},
) {
    // 记录引导按钮被看到事件
    DisposableEffect(messageItem.data.id) {
        // Keyed on the message id, so the seen event is logged again only when the id changes;
        // nothing needs cleanup on dispose.
        ChatTracker.showPptButton(messageItem)
        onDispose { }
    }

    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .background(KimiComposeTheme.colors.bubbleSurface, RoundedCornerShape(12.dp))
            .border(
                0.5.dp,
                KimiComposeTheme.colors.colorsKMBlue,
                RoundedCornerShape(8.dp)
            )
            .roundRippleClickable(
                pressColor = KimiComposeTheme.colors.othersKMBlue10,
                normalColor = KimiComposeTheme.colors.bubbleSurface,
                onClick = {
                    ChatTracker.clickPptButton(messageItem)
                    generateSlides()
                }
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.size(18.dp),
            painter = painterResource(Res.drawable.icon_ai_ppt_gen),
            tint = KimiComposeTheme.colors.colorsKMBlue,
            contentDescription = ""
        )

        KimiText(
            modifier = Modifier.padding(horizontal = 4.dp),
            text = stringResource(Res.string.generate_ppt),
            style = TextStyle(
                color = KimiComposeTheme.colors.colorsKMBlue,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 22.sp,
            )
        )
    }
}

/**
 * Stores the result under "ppt_create" in the previous entry's saved state and then pops this
 * page. If there is no previous entry, nothing is stored but the pop still happens.
 */
private fun NavController.closePage(createSlidesSuccess: Boolean) {
    Log.d(TAG) { "onClosePage" }
    // 关闭 WebPage 时通知会话页面是否成功生成 Slides
    previousBackStackEntry?.savedStateHandle?.set("ppt_create", createSlidesSuccess)
    safePopBackStack()
}

private fun NavController.onBackPressed(webState: WebPageState, disableClosePage: MutableState<Boolean>) {
    Log.d(TAG) { "onBackPressed" }
    // For example, pressing back before the first load finishes stores ppt_create=false and pops
    // at once. After loading, the web page decides, and its onClosePage later stores true.
    if (disableClosePage.value) {
        // 页面加载完成后交由网页处理关闭
        webState.proxy?.jsBridge.emitClosePage()
    } else {
        // 页面未加载完成时直接关闭
        closePage(false)
    }
}
