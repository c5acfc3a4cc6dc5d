/*
 * Builds the chat screen's centered top app bar from a ChatUiState and a ChatModel. The model's
 * share state picks the title, decides whether the navigation slot shows a select-all button or
 * the normal navigation button, and sets the share-mode flag for the action icons. The right
 * action button first logs a new-chat event with the default Kimi Plus id and name. It then passes
 * the action state, model, event callback, UI state and coroutine scope to rightButtonClickLogic,
 * and events leave through the callback read from LocalOnChatEvent.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.topBarWindowInsets
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choose_publish_content
import kimi.shared.generated.resources.choose_share_content
import org.jetbrains.compose.resources.stringResource

// Top bar of the chat screen: its title, its navigation button and its action buttons.
@Composable
fun ChatTopBar(chatUiState: ChatUiState, model: ChatModel = getChatModelForPreview()) {
    val onChatEvent = LocalOnChatEvent.current
    // A pinned scroll behavior is built on remembered app bar state; its nested scroll connection
    // is attached to the bar's modifier and the same behavior is handed to the bar.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // Select-all is only offered when no message disables sharing.
    val canSelectAll = remember {
        // remember has no keys, so this derived state lives for the whole composition and
        // recomputes only when snapshot state read inside it changes; all() on an empty list is
        // true, so a chat with no messages allows select-all.
        derivedStateOf { model.chatMessages.list.all { it.disableShareButton().not() } }
    }
    // Scope tied to this composition, used by rightButtonClickLogic for any work it launches.
    val scope = rememberCoroutineScope()
    // The actions slot rebuilds its icon state from the share-mode flag and the right-button text,
    // and keys the auto-TTS lambda on onChatEvent so it stays one instance across recompositions.
    CenterAlignedTopAppBar(
        title = {
            when {
                // Share mode is checked first; the prompt reads as publish when sharing goes to
                // the community, otherwise as share.
                model.shareState.inChatShareMode() -> {
                    ShowNormalTitle(
                        stringResource(
                            if (model.shareState.isShareToCommunity) Res.string.choose_publish_content else Res.string.choose_share_content
                        )
                    )
                }

                // Reached only outside share mode; a non-empty default Kimi Plus id shows its
                // title, anything else falls through to ChatShareModeTopBar.
                model.defaultKimiPlusId.isNotEmpty() -> {
                    ShowKimiPlusTitle(model = model)
                }

                else -> {
                    ChatShareModeTopBar(model)
                }
            }
        },
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        navigationIcon = {
            if (model.shareState.inChatShareMode() && canSelectAll.value) {
                // Both conditions must hold, so share mode with a message that disables sharing
                // still shows the navigation button.
                ShareAllButton(model = model)
            } else {
                NavigationButton(chatUiState)
            }
        },
        actions = {
            val actionIconState = rememberTopBarActionsState(
                inChatShareMode = model.shareState.inChatShareMode(),
                chatUiState.topBarRightButtonText
            )
            TopBarActions(
                state = actionIconState,
                onToggleAutoTTS = remember(onChatEvent) { { onChatEvent(ChatEvents.ToggleAutoTts) } },
                onRightButtonClick = {
                    ChatTracker.createNewChat(
                        kimiPlusId = model.defaultKimiPlusInfo.id,
                        kimiPlusName = model.defaultKimiPlusInfo.name
                    )
                    rightButtonClickLogic(
                        actionIconState,
                        model,
                        onChatEvent,
                        chatUiState,
                        scope
                    )
                }
            )
        },
        expandedHeight = 52.dp,
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = KimiComposeTheme.colors.bgPrimary,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = Color.Transparent,
            titleContentColor = Color.Transparent,
            actionIconContentColor = Color.Transparent
        ),
        scrollBehavior = scrollBehavior,
    )
}
