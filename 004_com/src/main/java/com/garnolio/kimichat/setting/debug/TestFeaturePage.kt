/*
 * Builds a debug screen of hand-driven checks: posting sample chat notifications, clearing or
 * backdating the stored day records that gate popups, opening a web page through appService, and
 * driving Rive animations by firing named inputs. TestFeaturePage stacks the four sections inside
 * one LazyColumn item, and each section keeps its own state. Popup records live in KimiKV.default
 * under string keys built from a fixed prefix and the activity id, with day values that come from
 * todayEpochDays. Apart from storage, notifications and animation input, the only outward effect
 * is onClose, which only the notification buttons call.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.composeunstyled.Text
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.web.WebPageConfig

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lays the sections out inside a single lazy item, so they all compose together and scroll as one
 * block. Only the push section receives onClose.
 */
@Composable
public fun TestFeaturePage(
    onClose: () -> Unit = {}
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
    ) {
        item {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                OpenMarket()
                TestRive(modifier = Modifier.fillMaxWidth().padding(16.dp))
                PushItems(onClose = onClose)
                PopupItems()
            }
        }
    }
}

/**
 * Each button launches its notification call on mainScope and then calls onClose at once. Closing
 * therefore does not wait for the notification call, and that coroutine keeps running after the
 * screen goes away.
 */
@Composable
private fun PushItems(onClose: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        KimiButton(
            modifier = Modifier.padding(top = 16.dp),
            style = KimiButtonStyle(
                text = "图+标题+辅助文案 通知"
            ),
            onClick = {
                mainScope.launch {
                    KimiChatNotification.notifyChatReplyContent(
                        kssId = "KSS_ID_PLACEHOLDER",
                        sessionId = "SESSION_ID_PLACEHOLDER",
                        chatId = "CHAT_ID_PLACEHOLDER",
                        content = "生成好啦，这个教学思路很深入，让我们看看效果吧~\n[点击文件卡片查看内容]"
                    )
                }
                onClose()
            }
        )
        KimiButton(
            modifier = Modifier.padding(top = 16.dp),
            style = KimiButtonStyle(
                text = "纯图通知"
            ),
            onClick = {
                mainScope.launch {
                    // Uses the same three ids as the first button but calls notifyGenFileProgress,
                    // which takes no content text.
                    KimiChatNotification.notifyGenFileProgress(
                        kssId = "KSS_ID_PLACEHOLDER",
                        sessionId = "SESSION_ID_PLACEHOLDER",
                        chatId = "CHAT_ID_PLACEHOLDER",
                    )
                }
                onClose()
            }
        )
    }
}

/**
 * Edits the per-day records that decide whether popups show again. The id is appended to two of
 * the keys, so the keys the buttons touch always match the activity name shown in the Text above.
 */
@Composable
private fun PopupItems() {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        val id = "2026cny"
        Text(text = "当前活动名:$id")
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier
                .background(color = KimiComposeTheme.colors.colorsKMBlue)
                .clickable {
                    // Removes only the key that has no activity suffix. It leaves the two
                    // per-activity keys reset by the next button untouched.
                    KimiKV.default.remove("education_manager_last_feature_popup_day")
                }, contentAlignment = Alignment.TopStart) {
                KimiText(
                    text = "重置弹窗当天弹过记录",
                    color = KimiComposeTheme.colors.textPrimary)
            }
        }
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier
                .background(color = KimiComposeTheme.colors.colorsKMBlue)
                .clickable {
                    // Clears both the custom and the system record for the current id in one tap.
                    KimiKV.default.remove("education_manager_last_feature_popup_day_custom_popup_" + id)
                    KimiKV.default.remove("education_manager_last_feature_popup_day_system_popup_" + id)
                }, contentAlignment = Alignment.TopStart) {
                KimiText(
                    text = "重置活动弹窗记录",
                    color = KimiComposeTheme.colors.textPrimary)
            }
        }
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier
                .background(color = KimiComposeTheme.colors.colorsKMBlue)
                .clickable {
                    // Writes today minus 3 as an epoch day. For example, if todayEpochDays returns
                    // 20000, the key holds 19997, so the last custom popup reads as three days
                    // old. The day count truncates, so any time during a day gives the same value.
                    val todayEpochDays = todayEpochDays()
                    KimiKV.default.putLong(
                        key = "education_manager_last_feature_popup_day_custom_popup_" + id,
                        value = todayEpochDays - 3)
                }, contentAlignment = Alignment.TopStart) {
                KimiText(
                    text = "标记CustomPopup 到 3 天前",
                    color = KimiComposeTheme.colors.textPrimary)
            }
        }
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier
                .background(color = KimiComposeTheme.colors.colorsKMBlue)
                .clickable {
                    // Same backdating as above, but applied to the system popup key.
                    val todayEpochDays = todayEpochDays()
                    KimiKV.default.putLong(
                        key = "education_manager_last_feature_popup_day_system_popup_" + id,
                        value = todayEpochDays - 3)
                }, contentAlignment = Alignment.TopStart) {
                KimiText(
                    text = "标记SystemPopup 到 3 天前",
                    color = KimiComposeTheme.colors.textPrimary)
            }
        }
    }
}

// Days since the epoch; 86400000 ms per day
private fun todayEpochDays(): Long = currentTimeMillis() / 86400000L

/**
 * Opens one fixed address through appService.openWebPageImpl, passing an empty second argument to
 * WebPageConfig.
 */
@Composable
private fun OpenMarket() {
    KimiButton(
        modifier = Modifier.padding(top = 16.dp),
        style = KimiButtonStyle(
            text = "跳转应用市场"
        ),
        onClick = {
            appService.openWebPageImpl(
                WebPageConfig("https://slides.dev.example/ppt/export/html-to-slides", "")
            )
        }
    )
}


/**
 * Holds three demo blocks: a loading animation, a like animation tied to the theme, and a list of
 * tool animations. The caller's modifier is applied to both of the first two columns.
 */
@Composable
private fun TestRive(modifier: Modifier = Modifier) {
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(16.dp)
        .background(KimiComposeTheme.colors.surfaceBgGrayBubbleContainer),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Each button below passes its label straight to triggerInput on this one state, so the
        // labels double as input names.
        val rive = rememberRiveState("k1Loading", "Loading")
        ComposeRiveAnimation(modifier = Modifier.size(100.dp), resourcePath = "files/k1loading.riv", riveState = rive)
        // Kept with remember so the same list is reused across recompositions instead of rebuilt.
        val text = remember {
            listOf("DarkMode", "LightMode", "Stop", "Loading", "LoadingDone")
        }
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            text.forEach { key ->
                Box(modifier = Modifier
                    .background(color = KimiComposeTheme.colors.colorsKMBlue)
                    .padding(16.dp)
                    .clickable {
                        rive.triggerInput(key)
                    }, contentAlignment = Alignment.TopStart) {
                    KimiText(
                        text = key,
                        color = KimiComposeTheme.colors.textPrimary)
                }
            }
        }
    }
    Column(modifier = modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        val rive = rememberRiveState(stateMachineName = "LikeAnimation", input = "DefaultLiked")
        // The effect is keyed on the current theme value. When isDarkTheme() changes between
        // recompositions, the running effect is cancelled and restarted. After the 100 ms delay it
        // fires DarkMode or LightMode for the newest theme, and a change during the delay drops
        // the pending trigger.
        LaunchedEffect(KimiThemeManager.isDarkTheme()) {
            delay(100)
            val state = if(KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode"
            rive.triggerInput(state)
        }
        var liked = false
        val text = remember {
            listOf("DarkMode", "LightMode", "LikeAnim", "DefaultLiked", "DefaultUnlike")
        }
        // requiredSize ignores the 20 dp constraint from this box. The animation draws at 46 dp
        // centered over the slot, while layout reserves only 20 dp.
        Box(modifier = Modifier.size(20.dp)) {
            ComposeRiveAnimation(modifier = Modifier.requiredSize(46.dp).graphicsLayer()
                .noRippleClickable {
                    liked = !liked
                    rive.triggerInput("LikeAnim")
                },
                resourcePath = "files/likeanimation.riv", riveState = rive)
        }
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            text.forEach { key ->
                Box(modifier = Modifier
                    .background(color = KimiComposeTheme.colors.colorsKMBlue)
                    .padding(16.dp)
                    .clickable {
                        rive.triggerInput(key)
                    }, contentAlignment = Alignment.TopStart) {
                    KimiText(
                        text = key,
                        color = KimiComposeTheme.colors.textPrimary)
                }
            }
        }
    }
    // Shows one RiveItem row per tool resource, eight in all. Each row holds its own state, so
    // triggering one row does not affect the others.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        RiveItem("files/tool-data.riv")
        RiveItem("files/tool-doc.riv")
        RiveItem("files/tool-image.riv")
        RiveItem("files/tool-mcp.riv")
        RiveItem("files/tool-ppt.riv")
        RiveItem("files/tool-sounds.riv")
        RiveItem("files/tool-todo.riv")
        RiveItem("files/tool-web.riv")
    }
}

/**
 * Each call remembers its own state, created with an empty state machine name and LoadingDone as
 * the input. The two grey labels fire Loading and LoadingDone on that state only.
 */
@Composable
private fun RiveItem(name: String) {
    val rive = rememberRiveState(stateMachineName = "", input = "LoadingDone")
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        ComposeRiveAnimation(modifier = Modifier
            .requiredSize(46.dp)
            .graphicsLayer(), resourcePath = name, riveState = rive)
        Text(modifier = Modifier
            .background(Color.Gray)
            .padding(10.dp)
            .kimiClick{
            rive.triggerInput("Loading")
        }, text = "Loading")
        Text(modifier = Modifier
            .background(Color.Gray)
            .padding(10.dp)
            .kimiClick {
                rive.triggerInput("LoadingDone")
            }, text = "LoadingDone")
    }
}
