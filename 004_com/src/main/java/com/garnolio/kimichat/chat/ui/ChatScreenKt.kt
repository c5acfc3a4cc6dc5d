/*
 * Builds the chat screen's top-bar controls in Compose: a navigation icon and a row of actions.
 * NavigationButton reads model.inSecondlyPage to pick its icon and size, and on click launches
 * onNavigationButtonClick in a scope tied to its own composition. ChatTopBarActions derives a
 * TopBarActionsState from ChatModel and ChatUiState through rememberTopBarActionsState. It passes
 * that state and two click lambdas to TopBarActions, which only draws and forwards clicks. The TTS
 * icon reads the shared ChatTtsService.isAutoPlay value every time it composes.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_navigation_btn
import kimi.shared.generated.resources.left_b
import kimi.shared.generated.resources.list
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.create_new_chat
import kimi.shared.generated.resources.description_tts_close
import kimi.shared.generated.resources.description_tts_open
import kimi.shared.generated.resources.voloff
import kimi.shared.generated.resources.volon
import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.layout.RowScope
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.CoroutineScope

/* 导航按钮 二级页面显示返回图标 否则显示列表图标 */
@Composable
fun NavigationButton(state: ChatUiState) {
    // These values are read from state on every composition and captured by the click lambda
    // below, which is remembered with them as keys, so a new model or controller instance rebuilds
    // the lambda.
    val viewModel = state.viewModel
    val model = viewModel.model
    val navController = state.navController
    val drawerController = state.drawerController
    // This scope is cancelled when NavigationButton leaves the composition, and a navigation
    // coroutine that is still running is cancelled with it.
    val coroutineScope = rememberCoroutineScope()
    // 导航按钮的icon
    val icon = if (model.inSecondlyPage) { Res.drawable.left_b } else { Res.drawable.list }
    // 按钮大小
    val size = if (model.inSecondlyPage) { 26.dp } else { 30.dp }
    // 按钮的icon
    val iconResource = painterResource(icon)
    // 按钮的含义
    val description = stringResource(Res.string.description_navigation_btn)
    // Modifier order matters here: the outer 8dp padding lies outside the click area, size sets
    // the clickable box, and the inner 2dp insets the drawn icon. For example, on a second-level
    // page the 26dp box draws a 22dp icon.
    Icon(
        iconResource, description,
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp)
            .size(size)
            .kimiClick(
                onClick = remember(coroutineScope, model, navController, drawerController, state) {
                    // 点击导航
                    {
                        // Each click launches its own coroutine, so onNavigationButtonClick may
                        // suspend without blocking the click handler.
                        coroutineScope.launch {
                            /**
                             * 处理导航按钮的点击
                             */
                            onNavigationButtonClick(
                                model = model,
                                navController = navController,
                                drawerController = drawerController,
                                chatUiState = state
                            )
                        }
                    }
                },
            )
            .padding(2.dp),
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

/**
 * Caches a TopBarActionsState and builds a new one only when one of the four inputs changes.
 */
@Composable
fun rememberTopBarActionsState(
    inChatShareMode: Boolean = false, // 是否进入Share模式
    titleButtonText: String? = "", // 标题按钮文字
    enableRightButton: Boolean = true, // 右侧是否使能
    enableTTS: Boolean = true // 是否使能语音输出
): TopBarActionsState {
    return remember(inChatShareMode, titleButtonText, enableRightButton, enableTTS) {
        // A null title becomes "", so the stored text is never null. Null and "" are different
        // remember keys, but both end up showing the new-chat icon.
        TopBarActionsState(
            inChatShareMode,
            titleButtonText ?: "",
            enableRightButton,
            enableTTS
        )
    }
}

// Draws the row of actions in the top bar: the text-to-speech toggle and the
// right-hand button, which shows either the title button text or the new-chat icon.
// Nothing is drawn while the chat is in share mode.
@Composable
fun TopBarActions(
    modifier: Modifier = Modifier,
    topBarActionsState: TopBarActionsState = rememberTopBarActionsState(),
    leftButtonClick: () -> Unit = {},
    rightButtonClick: () -> Unit = {},
) {
    // In share mode the whole row is left out, so neither click callback can fire.
    if (!topBarActionsState.inChatShareMode) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When TTS is disabled the icon is not drawn, and with Arrangement.Start the right
            // button moves to the start of the row.
            if (topBarActionsState.enableTTS) {
                // The icon and the description follow the same flag: autoplay on pairs volon with
                // description_tts_close, and autoplay off pairs voloff with description_tts_open.
                Icon(
                    painter = painterResource(if (ChatTtsService.isAutoPlay.value) Res.drawable.volon else Res.drawable.voloff),
                    contentDescription = stringResource(if (ChatTtsService.isAutoPlay.value) Res.string.description_tts_close else Res.string.description_tts_open),
                    modifier = Modifier
                        .padding(start = 12.dp, end = 10.dp).size(28.dp)
                        .kimiClick {
                            // The toggle is not done here. The caller's lambda decides what
                            // happens, and ChatTopBarActions sends ChatEvents.ToggleAutoTts.
                            leftButtonClick.invoke()
                        }
                        .padding(2.dp),
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
            if (topBarActionsState.enableRightButton) {
                // The padding comes before kimiClick, so the 6dp and 4dp gaps are not clickable.
                // The click area covers whichever child is shown.
                Box(
                    modifier = Modifier
                        .padding(start = 6.dp, end = 4.dp)
                        .kimiClick {
                            rightButtonClick.invoke()
                        },
                    contentAlignment = Alignment.Center
                ) {

                    // Any non-empty text takes precedence over the icon, and only an empty string
                    // ("" or a null that was normalized) shows the new-chat icon.
                    if (topBarActionsState.titleButtonText.isNotEmpty()) {
                        KimiText(
                            modifier = Modifier
                                .padding(end = 6.dp),
                            text = topBarActionsState.titleButtonText,
                            style = KimiComposeTheme.typography.uiT2,
                            textAlign = TextAlign.Center,
                            color = KimiComposeTheme.colors.labelsPrimary
                        )
                    } else {
                        // With size(28.dp) followed by padding(2.dp), the drawn icon is 24dp.
                        Icon(
                            painter = painterResource(Res.drawable.addconversation),
                            contentDescription = stringResource(Res.string.create_new_chat),
                            modifier = Modifier.size(28.dp).padding(2.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                }
            }
        }
    }
}

// Actions row of ChatTopBar: auto-TTS toggle and the right button that starts a new chat.
@Composable
internal fun RowScope.ChatTopBarActions(
    model: ChatModel,
    state: ChatUiState,
    onEvent: (Event) -> Unit,
    scope: CoroutineScope
) {
    // The fourth argument, enableTTS, is false for a slides bot, during agent replay or in
    // KimiClaw mode. Any one of these alone hides the TTS icon.
    val actionsState = rememberTopBarActionsState(
        model.shareState.inChatShareMode(),
        state.topBarRightButtonText,
        state.enableRightButton,
        !model.currentSession.kimiPlus.isSlides() && !model.isAgentReplay && !model.inKimiClawMode()
    )
    // The left lambda is keyed only on onEvent, while the right lambda is rebuilt whenever the
    // model, state, scope or actionsState instance changes.
    TopBarActions(
        topBarActionsState = actionsState,
        leftButtonClick = remember(onEvent) { { onEvent(ChatEvents.ToggleAutoTts) } },
        rightButtonClick = remember(model, actionsState, onEvent, state, scope) {
            {
                // The enter method is set before tracking and before the new-chat logic runs.
                ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.NEW_CHAT)
                // The bot id and name are read before rightButtonClickLogic runs, so they describe
                // the session shown at click time.
                ChatTracker.createNewChat(
                    botId = model.currentSession.kimiPlus.id,
                    botName = model.currentSession.kimiPlus.name
                )
                // Because actionsState is a remember key, the lambda always passes the current
                // state instance rather than an old one.
                rightButtonClickLogic(actionsState, model, onEvent, state, scope)
            }
        }
    )
}
