/*
 * Builds the main chat screen in Compose: a Scaffold with the chat top bar, the chat tab content
 * and a snackbar host that announces a community publish and opens the moment when tapped.
 * KimiMainContent reports visibility to the view model while it stays in composition, and clears
 * the web page cache when the current session id changes. When the model says a secondary page is
 * open, it also lays a chat box page over the chat with its own back handling.
 * rightButtonClickLogic drives the top bar's right button: with no title text it starts a new chat
 * at once, otherwise it asks before restarting or shows a toast. CommunityRoute watches shared
 * state in CommunityDataCenter and posts the moment id as the snackbar message, which the
 * snackbar's tap hands on to goToMomentClick.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import com.garnolio.kimichat.webview.clearWebPageCache
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.already_at_new_chat
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.publish_finish_check
import kimi.shared.generated.resources.publish_success
import kimi.shared.generated.resources.restart_chat_desc
import kimi.shared.generated.resources.restart_chat_title
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.right_b
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KimiMainContent(chatUiState: ChatUiState) {
    val viewModel = chatUiState.viewModel
    val model = viewModel.collectAndroidModel()
    // canScroll always returns false, so content scrolling never collapses or expands the top bar,
    // even though the Scaffold still gets this behavior's nested scroll connection.
    val scrollBehavior = KimiTopAppBarDefaults.enterAlwaysScrollBehavior(
        rememberTopAppBarState(),
        canScroll = {
            false
        },
    )
    val coroutineScope = rememberCoroutineScope()
    val hostState = remember { SnackbarHostState() }

    // 处理所有导航传参
    ObserveNavResult(chatUiState)

    // Keyed on Unit, so visibility is set true once when the screen enters composition and false
    // only when it leaves, never on recomposition.
    DisposableEffect(Unit) {
        viewModel.onVisibleChange(true)
        onDispose { viewModel.onVisibleChange(false) }
    }

    // Clear cached web pages when switching to another session
    var lastSessionId by rememberSaveable { mutableStateOf(model.currentSession.id) }
    // Restarts whenever currentSession changes by equality; going from session id "a" to "b"
    // clears the cache, while a changed session object that keeps id "a" does not.
    LaunchedEffect(model.currentSession) {
        if (lastSessionId != model.currentSession.id) {
            clearWebPageCache("chat id changed")
        }
        // Updated only after the comparison, so the check always compares against the id seen on
        // the previous run.
        lastSessionId = model.currentSession.id
    }

    Box {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                ChatTopBar(chatUiState, model)
            },
            snackbarHost = {
                SnackbarHost(hostState) { snackbarData ->
                    DisposableEffect(Unit) {
                        onDispose { }
                    }
                    KimiPublishSnackBarContent(
                        click = remember(snackbarData, coroutineScope, chatUiState) {
                            {
                                // The message is the moment id that CommunityRoute posted; it is
                                // captured before the snackbar is dismissed.
                                val msg = snackbarData.visuals.message
                                hostState.currentSnackbarData?.dismiss()
                                // Launched in the screen's remembered scope, so the navigation
                                // work is cancelled if the screen leaves composition.
                                coroutineScope.launch {
                                    goToMomentClick(chatUiState, msg)
                                }
                            }
                        },
                    )
                }
            },
            containerColor = KimiComposeTheme.colors.bgPrimary,
            contentWindowInsets = ScaffoldDefaults.contentWindowInsets.exclude(WindowInsets.navigationBars)
                .exclude(WindowInsets.ime),
        ) { innerPadding ->
            WrappedChatTab(chatUiState, innerPadding)
        }
        // Draws nothing itself; it only feeds the publish snackbar into the same host the Scaffold
        // shows.
        CommunityRoute(hostState)
        // Composed after the Scaffold inside the Box, so the secondary page draws over the main
        // chat, and its BackHandler exists only while that page is shown.
        if (model.inSecondlyPage) {
            // On back it pops the stain state, removes the community navigation cache entry only
            // when an id is set, then pops the navigation back stack.
            BackHandler {
                StainWrapper.pop(false)
                if (model.communityCacheId.isNotEmpty()) {
                    CommunityDataCenter.removeNavigationCache(model.communityCacheId)
                }
                chatUiState.navController.safePopBackStack()
            }
            ChatBoxPageContainer(chatUiState)
        }
    }
}

@Composable
private fun ObserveNavResult(
    state: ChatUiState,
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the saved state handle is taken from the back stack entry current at first
    // composition and observed once in this composable's scope.
    DisposableEffect(Unit) {
        val navController = state.navController
        // Null when there is no current back stack entry; observeNavResult then receives null.
        val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle

        coroutineScope.launch {
            observeNavResult(savedStateHandle, state)
        }
        onDispose {
            // Removing the key on dispose keeps a handled result from remaining in the entry's
            // saved state.
            savedStateHandle?.remove<Boolean>("ppt_create")
        }
    }
}

@Composable
private fun CommunityRoute(hostState: SnackbarHostState) {
    // Reruns whenever the shared state value changes; an empty moment id means nothing was
    // published, so no snackbar is shown.
    LaunchedEffect(CommunityDataCenter.shareChatToCommunityState) {
        if (CommunityDataCenter.shareChatToCommunityState.moment.id.isNotEmpty()) {
            delay(300)
        } else {
            return@LaunchedEffect
        }

        // showSnackbar suspends until the snackbar is dismissed or its short duration ends, 300 ms
        // after the state changed.
        hostState.showSnackbar(
            message = CommunityDataCenter.shareChatToCommunityState.moment.id,
            actionLabel = "",
            duration = SnackbarDuration.Short,
        )
    }
}

/**
 * Restarts the current chat: a community chat opens a fresh chat on the same moment, any other chat
 * becomes a new chat. The previous session stays in the history.
 */
private fun rightButtonRestartChat(
    model: ChatModel,
    onChatEvent: (Event) -> Unit,
    scope: CoroutineScope,
) {
    // Without a community chat the restart is a plain new chat; otherwise a fresh Chat is built
    // whose source is the same moment, keyed by its feedId.
    val communityChat = model.communityChat
    if (communityChat == null) {
        scope.launch(Dispatchers.Main) { onChatEvent(ChatEvents.CreateNewChat()) }
        return
    }
    val newChat = Chat(
        _source = ChatSource(
            type = ChatSource.ChatSourceType.CHAT_SOURCE_TYPE_MOMENT,
            _momentId = communityChat.moment.feedId
        )
    )
    // The event is posted on the Main dispatcher even when this is called from the IO coroutine
    // launched by the confirm dialog.
    scope.launch(Dispatchers.Main) { onChatEvent(ChatEvents.OpenChatSession(newChat)) }
}

/**
 * Decides the right button's action from topBarActionsState.titleButtonText: empty text means a
 * direct new chat, non-empty text means a guarded restart.
 */
fun rightButtonClickLogic(
    topBarActionsState: TopBarActionsState,
    model: ChatModel,
    onChatEvent: (Event) -> Unit,
    chatUiState: ChatUiState,
    scope: CoroutineScope,
) {
    // With no title text there is no dialog: the tap is tracked with the current bot's id and
    // name, the device vibrates and CreateNewChat is sent at once.
    if (topBarActionsState.titleButtonText.isEmpty()) {
        ChatTracker.createNewChat(
            botId = model.currentSession.kimiPlus.id,
            botName = model.currentSession.kimiPlus.name,
        )

        platformPlayVibrate(false)
        onChatEvent(ChatEvents.CreateNewChat())
    } else {
        // The restart click is tracked only for community chats.
        model.communityChat?.let {
            CommunityDetailChatTracker.trackDetailChatRestartClick(
                model.currentSession.id,
                it.moment.feedId,
                it.chatType,
            )
        }

        // Confirmation is asked only when the session is not new and holds at least one non-local
        // message; a new session, or one with only local messages, gets the already-at-new-chat
        // toast instead.
        if (topBarActionsState.titleButtonText.isNotEmpty() &&
            !model.currentSession.isNewSession() &&
            model.chatMessages.list.any { !it.isLocalMessage() }
        ) {
            chatUiState.viewModel.showDialog {
                title(Res.string.restart_chat_title.getStringResource())
                content(Res.string.restart_chat_desc.getStringResource())
                leftButtonText(Res.string.cancel.getStringResource())
                // The dialog's confirm label reuses the top bar's title text, so both read the
                // same.
                rightButtonText(topBarActionsState.titleButtonText)
                onRightButtonClick {
                    // The restart is launched on IO, and rightButtonRestartChat then switches to
                    // Main to post the event.
                    scope.launch(Dispatchers.IO) {
                        rightButtonRestartChat(
                            model,
                            onChatEvent,
                            scope,
                        )
                    }

                    // 埋点
                    model.communityChat?.let {
                        // Tracked right after the restart is launched, without waiting for it to
                        // finish.
                        CommunityDetailChatTracker.trackDetailRestartConfirmClick(
                            model.currentSession.id,
                            it.moment.feedId,
                            it.chatType,
                        )
                    }
                }
            }
        } else {
            showToast(Res.string.already_at_new_chat)
        }
    }
}

@Composable
@Preview
fun KimiPublishSnackBarContent(
    click: () -> Unit = {},
) {
    // The navigation bar inset plus 90 dp of bottom padding lift the bar above the bottom edge;
    // padding placed before clip and background keeps the rounded shape inset, and the last 12 dp
    // pads the content inside it.
    Box(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(start = 10.dp, end = 10.dp, bottom = 90.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.maskBgToastAndroid)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(resource = Res.drawable.check),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = KimiComposeTheme.colors.alwaysWhite,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the message all remaining width, pushing the check link to the end
            // of the row.
            KimiText(
                text = stringResource(Res.string.publish_success),
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.alwaysWhite,
                style = KimiComposeTheme.typography.uiB2,
            )
            // Only this trailing check label and arrow take clicks, not the whole snackbar.
            Row(
                modifier = Modifier.kimiClick {
                    click.invoke()
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KimiText(
                    text = stringResource(Res.string.publish_finish_check),
                    modifier = Modifier,
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.alwaysWhite,
                )
                Icon(
                    painter = painterResource(resource = Res.drawable.right_b),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.alwaysWhite,
                )
            }
        }
    }
}
