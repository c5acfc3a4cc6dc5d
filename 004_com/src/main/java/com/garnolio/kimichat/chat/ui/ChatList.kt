/*
 * Renders one chat session's messages as a scrollable lazy column and manages where that column is
 * scrolled. ChatList reads the message list from the view model and keeps a saved scroll state per
 * session id, which it also stores on the model and on the UI state. It handles scroll requests,
 * session switches, pending scroll offsets and claw-mode auto scrolling, and trims the list for
 * community sharing before passing it to ChatListInner. ChatListInner provides composition locals
 * and draws each row: a top spacer, a trailing placeholder, community question prompts, or user
 * and assistant messages. ChatListInnerItem picks the message composable by role and dims messages
 * other than the one being edited.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview

import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.ui.feedback.SnackBarArea
import com.garnolio.kimichat.chat.ui.message.AssistantMessage
import com.garnolio.kimichat.chat.ui.message.HomeCasesPrompts
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.ui.message.UserMessage
import com.garnolio.kimichat.chat.ui.share.shareHeightV2
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.resetCheckPoint
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.markdown.rememberKimiUriHandler
import com.garnolio.kimichat.markdown.compose.localMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.route.RouteType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.defaultChatItemUIConfig
import com.garnolio.kimichat.ui.localKimiChatItemUIConfig
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.rememberRelativeTimeDisplay
import com.garnolio.kimichat.ui.components.HoverLazyColumn
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.you_may_want_to_ask

import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Keyboard height for one list row. ChatListInner gives the welcome message the bottom bar's
 * keyboard height and every other row 0, and 0 is also the value when no provider is present.
 */
val LocalKeyboardHeight: ProvidableCompositionLocal<Int> = compositionLocalOf { 0 }

/**
 * Entry point for the chat list. The scroll state and the effects set up here must exist before
 * ChatListInner draws the rows they scroll.
 */
@Preview
@Composable
fun ChatList(
    modifier: Modifier = Modifier,
    state: ChatUiState,
    values: PaddingValues = PaddingValues(0.dp),
    style: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(
        color = KimiComposeTheme.colors.textSendBubble
    )
) {
    val scope = rememberCoroutineScope()
    val model = state.viewModel.model

    // The referential equality policy means readers recompose only when model.chatMessages.list
    // returns a new list instance, not when it returns an equal copy. The derived state is
    // remembered with no keys.
    val dataList = remember { derivedStateOf(referentialEqualityPolicy()) { model.chatMessages.list } }

    // The key includes the session id, so each session restores its own saved position. A new
    // state starts at index dataList size, which is the placeholder ChatListInner appends after an
    // untrimmed list. For example, with 5 messages index 5 is the placeholder, so the list opens
    // at the bottom.
    val listState = rememberSaveable(saver = LazyListState.Saver, key = "chat_id_" + model.currentSession.id) {
        LazyListState(
            firstVisibleItemIndex = dataList.value.size,
            firstVisibleItemScrollOffset = 0
        ).also {
            // The init lambda runs only when no saved state exists for this key, so only freshly
            // created positions are logged.
            Log.e("KimiLog") { "listState : ${it.firstVisibleItemIndex}, ${it.firstVisibleItemScrollOffset}" }
        }
    }

    // Stores the current scroll state on both the model and the UI state so code outside this
    // composable can scroll the list. It runs again when a new session key produces a new
    // LazyListState.
    LaunchedEffect(listState, state) {
        model.listState = listState
        state.listState = listState
    }

    // collectLatest cancels a scrollToPosition call that is still running when a newer position
    // arrives, so only the latest request completes.
    LaunchedEffect(model.scrollPositionFlow) {
        model.scrollPositionFlow.collectLatest {
            scrollToPosition(
                it,
                model,
                dataList,
                listState,
            )
        }
    }

    // This value is saved, so after a configuration change the id matches and the restored
    // position is kept. Trace: "" vs "abc" scrolls to the end, resets the checkpoint and stores
    // "abc"; a recreation with "abc" returns early; switching to "def" scrolls to the end again.
    var lastSessionId by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(model.currentSession) {
        if (lastSessionId != model.currentSession.id) {
            listState.scrollToItem(dataList.value.size)
        } else {
            lastSessionId = model.currentSession.id
            return@LaunchedEffect
        }
        // Runs only after a session switch, because the equal-id branch returns before this line.
        resetCheckPoint("chat-${model.currentSession.id}")
        lastSessionId = model.currentSession.id
    }

    // Claw mode follows new messages while the user stays at the bottom of the list.
    if (model.inKimiClawMode()) {
        AutoScrollForClaw(dataList.value, listState)
    }

    // An itemIndex of -1 skips the effect entirely. A new scrollOffset value restarts it. The
    // scroll is launched in the composable's scope, so leaving the effect does not cancel a scroll
    // that has already started.
    if (model.scrollOffset.itemIndex != -1) {
        LaunchedEffect(model.scrollOffset) {
            scope.launch {
                applyScrollOffset(model, listState)
            }
        }
    }

    // For a session opened from a moment in share mode, sharing to the community drops the first
    // limitShareMessageCounts messages. For example, 10 messages with a limit of 4 show items 4 to
    // 9. A limit equal to or above the size keeps the whole list.
    val list = if (model.currentSession.source.momentId.isNotEmpty() && model.shareState.inChatShareMode()) {
        val limitShareMessageCounts = CommunityDataCenter
            .getLimitShareMessageCounts(model.currentSession.source.momentId)
        if (model.shareState.isShareToCommunity() && limitShareMessageCounts < dataList.value.size) {
            dataList.value.subList(
                limitShareMessageCounts,
                dataList.value.size,
            )
        } else {
            dataList.value
        }
    } else {
        dataList.value
    }

    ChatListInner(modifier, list, state, listState, style, values)
}

/**
 * Draws the rows and the snackbar over them. The rows read the model through composition locals
 * provided here.
 */
@Composable
private fun ChatListInner(
    modifier: Modifier,
    list: List<MessageItem>,
    state: ChatUiState,
    listState: LazyListState,
    style: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(
        color = KimiComposeTheme.colors.textSendBubble
    ),
    values: PaddingValues = PaddingValues(0.dp)
) {
    val model = state.viewModel.model

    Box(modifier.fillMaxSize()) {
        // Extra bottom space kept free while the share panel is shown
        val shareHeight = if (model.shareState.inChatShareMode()) {
            // Only a positive shareHeightV2 is reserved; any other value reserves nothing.
            if (shareHeightV2 > 0.dp) shareHeightV2 else 0.dp
        } else {
            0.dp
        }

        // Animates the reserved height so the bottom placeholder grows and shrinks smoothly when
        // share mode toggles.
        val shareHeightState = animateDpAsState(
            targetValue = shareHeight,
            label = ""
        )

        val textSelect = KimiComposeTheme.colors.textSelect
        val iconBrandNormal = KimiComposeTheme.colors.iconBrandNormal
        // Selection handles use the brand icon colour and highlighted text uses the selection
        // colour. The result is remembered on textSelect.
        val colors =
            remember(textSelect) {
                TextSelectionColors(
                    handleColor = iconBrandNormal,
                    backgroundColor = textSelect,
                )
            }

        val chatMessages = model.chatMessages

        // Disables automatic scrolling when a child asks to be brought into view
        val intoView = remember(chatMessages) {
            // The spec returns 0 for every request, so focusing or selecting inside a message
            // never moves the list. It is rebuilt only when the chatMessages object changes.
            object : BringIntoViewSpec {
                override fun calculateScrollDistance(
                    offset: Float,
                    size: Float,
                    containerSize: Float
                ): Float = 0.0f
            }
        }

        val onChatEvent = localOnChatEvent.current

        CompositionLocalProvider(
            LocalTextSelectionColors provides colors,
            LocalBringIntoViewSpec provides intoView,
            localKimiChatItemUIConfig provides defaultChatItemUIConfig,
            localMarkdownUIConfig provides MarkdownUIConfig.default,
            LocalChatModel provides model,
        ) {
            // Window bounds are written to model.chatListRect whenever the column is laid out
            // again. The callback is remembered per model. Appending the placeholder means the
            // column always has at least one row, even with no messages. Keys fall back to
            // streamId when a message id is blank, so a streaming reply without an id still has a
            // key.
            HoverLazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned(remember(model) {
                                { coordinates: LayoutCoordinates ->
                                    model.chatListRect = coordinates.boundsInWindow()
                                }
                            }),
                // Hovering to the bottom is wanted while a reply streams, never while a message is
                // edited; forcing it applies only to lists that have content at the viewport end.
                supportHover = model.streamState != StreamStatus.Idle && !model.isEditMessageMode,
                disableHover = model.isEditMessageMode,
                forceHoverToBottom = if (!model.inKimiClawMode()) list.any {
                    // Outside claw mode, forcing is on when any message is an agent, deep research
                    // or slides message, or is generating from a continue. For example, one
                    // generating message with fromContinue is enough. In claw mode forcing is
                    // always on.
                    it.isOkcAgent() || it.isDeepResearch() || it.isSlides() || (it.isGenerating() && it.envData.fromContinue)
                } else true,
                listState = listState,
                dataList = list + MessageItem.scrollToBottomPlaceholder,
                key = remember { { _: Int, item: MessageItem -> item.data.id.ifBlank { item.streamId } } },
                onLoadMore = remember(onChatEvent) { { onChatEvent(ChatEvents.MessageLoadMore) } }
            ) { index, messageItem ->
                val messageUIData = messageItem.toMessageUIData(index, list)

                // Each row gets its own UI data and a link handler bound to its message id, so
                // taps on links report events for the right message.
                CompositionLocalProvider(
                    LocalKeyboardHeight provides if (messageItem.isWelcomeMessage()) state.bottomBarState.keyboardHeight.value else 0,
                    localMessageUIData provides messageUIData,
                    LocalUriHandler provides rememberKimiUriHandler(
                        messageId = messageItem.data.id, onEvent = onChatEvent
                    )
                ) {

                    val router = localKimiRouter.current
                    // The first row has a 16 dp gap when it is a user message; every other row has
                    // 20 dp.
                    val padding = if (index == 0 && messageItem.isUser()) 16.dp else 20.dp

                    // The caller's top padding is added once, before index 0. When the list is
                    // empty, index 0 is the placeholder.
                    if (index == 0) {
                        Spacer(Modifier.height(values.calculateTopPadding()))
                    }

                    // The placeholder takes 12 dp plus 1 dp plus the animated share height. The
                    // early return keeps it from drawing any message content.
                    if (messageItem == MessageItem.scrollToBottomPlaceholder) {
                        Spacer(Modifier.height(12.dp))
                        Box(
                            modifier = Modifier
                                .height(1.dp + shareHeightState.value)
                                .fillMaxWidth()
                        )
                        return@CompositionLocalProvider
                    }

                    // A community question row draws nothing unless the model allows community
                    // cases.
                    if (messageItem.isCommunityHomeCaseMessage()) {
                        if (model.showCommunityHomeCases()) {
                            val askKimiQuestions = CommunityDataCenter.askKimiQuestions
                            // The questions are rebuilt only when the askKimiQuestions value
                            // changes. Each becomes a showcase that routes to the community chat
                            // stream and uses the question content as its prompt.
                            val questions =
                                remember(askKimiQuestions) {
                                    CommunityDataCenter.askKimiQuestions.map {
                                        MobileHomepageShowcase(
                                            it.id,
                                            "",
                                            title = it.title,
                                            directedTo = RouteType.ROUTE_COMMUNITY_CHAT_STREAM.action,
                                            prompt = it.content
                                        )
                                    }
                                }

                            HomeCasesPrompts(
                                caseTitle = stringResource(Res.string.you_may_want_to_ask),
                                horizontalPadding = 16.dp,
                                list = questions,
                                onRecommendPromptShow = remember(model) {
                                    { showcase: MobileHomepageShowcase ->
                                        CommunityDetailChatTracker.trackDetailChatAskShow(
                                            model.currentSession.id,
                                            showcase
                                        )
                                    }
                                },
                                onRecommendPromptClick = remember(model, onChatEvent, router) {
                                    { caseItem: MobileHomepageShowcase, _: Int ->
                                        CommunityDetailChatTracker.trackDetailChatAskClick(
                                            model.currentSession.id,
                                            caseItem
                                        )
                                        // The click is tracked first, then the selected case goes
                                        // to WelcomeServiceManager, which opens any deep link
                                        // through the router.
                                        WelcomeServiceManager.onSelectCase(caseItem, onChatEvent, model) { url ->
                                            router.handleDeepLink(url)
                                        }
                                    }
                                }
                            )
                        }
                    } else if (messageItem.isUser() || messageItem.isAssistant()) {
                        // For a welcome row, the spacer below is skipped unless the claw timestamp
                        // is shown instead.
                        val isWelcome = model.showWelcome(index)
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // In claw mode, a non-welcome assistant message with any non-blank
                            // text or thinking block gets a centred relative timestamp instead of
                            // the gap. An assistant message whose blocks are all blank falls
                            // through to the spacer branch.
                            if (model.inKimiClawMode() && !messageItem.isWelcomeMessage() && messageItem.isAssistant()
                                && messageItem.data.blocks.any { it.text.content.isNotBlank() || it.think.content.isNotBlank() }
                            ) {
                                val formattedDate = rememberRelativeTimeDisplay(messageItem.data.createTimeMillis)
                                KimiText(
                                    text = formattedDate,
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                                    style = KimiComposeTheme.typography.uiC1,
                                    color = KimiComposeTheme.colors.labelsQuaternary,
                                    textAlign = TextAlign.Center
                                )
                            } else if (!isWelcome) {
                                Spacer(Modifier.height(padding))
                            }

                            ChatListInnerItem(
                                index = index,
                                imageBlockShareKey = "UserPromptImageBlock",
                                messageItem = messageItem,
                                userPromptTextStyle = style,
                                model = model,
                            )
                        }

                        if (messageUIData.isLastMessage && !messageItem.isDeepResearch()) {
                            AnimatedVisibility(
                                model.ragRefState.show,
                            ) {
                            }
                        }
                    }
                }
            }
        }

        // The snackbar is placed after the list in the Box, so it is drawn on top of it at the
        // bottom centre.
        SnackBarArea(Modifier.align(Alignment.BottomCenter), model)
    }
}

/**
 * Draws one message row. While a message is being edited, every other row fades to 0.5 alpha over
 * 300 ms; the edited row, and all rows outside edit mode, stay at full alpha.
 */
@Composable
fun ChatListInnerItem(
    modifier: Modifier = Modifier,
    index: Int,
    imageBlockShareKey: String,
    messageItem: MessageItem,
    userPromptTextStyle: TextStyle,
    model: ChatModel,
) {
    val animatedAlpha by animateFloatAsState(
        targetValue = if (model.isEditMessageMode && model.currentEditMessage.data.id != messageItem.data.id) 0.5f else 1.0f,
        animationSpec = tween(300),
        label = ""
    )
    Column(
        modifier = modifier.alpha(animatedAlpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Roles other than user and assistant produce an empty column.
        when (messageItem.data.role) {
            Role.user -> UserMessage(
                model,
                messageItem,
                index,
                userPromptTextStyle,
                imageBlockShareKey,
            )

            Role.assistant -> AssistantMessage(
                model,
                messageItem
            )

            else -> {
            }
        }
    }
}

/**
 * Draws a single message row outside the list, inside a plain Box, using the same role dispatch
 * and edit dimming as the list rows.
 */
@Composable
fun ChatListItemPreview(
    index: Int,
    messageItem: MessageItem,
    imageBlockShareKey: String,
    userPromptTextStyle: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(
        color = KimiComposeTheme.colors.textSendBubble
    ),
    model: ChatModel,
) {
    Box(Modifier) {
        ChatListInnerItem(
            index = index,
            imageBlockShareKey = imageBlockShareKey,
            messageItem = messageItem,
            userPromptTextStyle = userPromptTextStyle,
            model = model
        )
    }
}

/**
 * Keeps the claw-mode list pinned to the bottom. needHover is true while the list cannot scroll
 * forward, meaning it is at the end.
 */
@Composable
private fun AutoScrollForClaw(list: List<MessageItem>, state: LazyListState) {
    val scope = rememberCoroutineScope()
    var needHover by remember { mutableStateOf(false) }

    LaunchedEffect(state.canScrollForward) {
        needHover = !state.canScrollForward
    }

    // This check runs during composition. Once the user's last scroll went backward, following
    // stops until the list again reaches the end.
    if (needHover && state.lastScrolledBackward) {
        needHover = false
    }

    // Keyed on the list size, so only added or removed messages trigger it, not content growing
    // inside a row. For example, at the bottom with 8 items, a 9th message reruns the effect and
    // scrolls to the last item.
    LaunchedEffect(list.size) {
        if (needHover) {
            scope.launch {
                scrollToLastItem(state)
            }
        }
    }
}

