/*
 * Renders a chat session's messages as a lazy list and keeps its scroll position in step with the
 * chat model. ChatList reads the model's message list, restores a saved scroll state for each
 * session and syncs that state back into the model and UI state. It reacts to scroll requests
 * emitted by the model and works out whether the avatar sits in the welcome or title position. It
 * trims the list when sharing to the community, then hands the items to ChatListInner.
 * ChatListInner appends a bottom placeholder, picks a renderer for each item kind and passes user
 * and assistant messages to ChatListInnerItem, which dims messages other than the one being
 * edited.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.ui.feedback.SnackBarArea
import com.garnolio.kimichat.chat.ui.message.AssistantMessage
import com.garnolio.kimichat.chat.ui.message.UserMessage
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.ui.message.HomeCasesPrompts
import com.garnolio.kimichat.chat.ui.share.getShareHeightV2
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatAvatarIPPositionState
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.resetCheckPoint
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.rememberKimiUriHandler
import com.garnolio.kimichat.route.RouteType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.HoverLazyColumn
import com.garnolio.kimichat.ui.defaultChatItemUIConfig
import com.garnolio.kimichat.ui.toPx

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.you_may_want_to_ask

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Keyboard height in pixels for one list item; it defaults to 0, and ChatListInner provides the
 * real height only to the welcome message.
 */
val LocalKeyboardHeight = compositionLocalOf { 0 }


@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Preview
@Composable
fun ChatList(
    modifier: Modifier = Modifier,
    state: ChatUiState,
    values: PaddingValues = PaddingValues(0.dp),
    style: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(
        color = KimiComposeTheme.colors.textSendBubble,
    )
) {
    // Scope used by the scroll-offset effect below to launch its scroll work.
    val coScope = rememberCoroutineScope()
    val model = state.viewModel.model
    // The referential equality policy makes readers recompose only when the model hands over a new
    // list instance, not when a list with equal contents is rebuilt.
    val streamItems = remember {
        derivedStateOf(referentialEqualityPolicy()) { model.chatMessages.list }
    }

    // The saveable key includes the session id, so each session keeps its own saved scroll
    // position, and switching sessions builds a fresh state.
    val listState = rememberSaveable(
        key = "chat_id_" + model.currentSession.id,
        saver = LazyListState.Saver
    ) {
        // A new state starts at index size, which is the bottom placeholder that ChatListInner
        // appends, so a fresh session opens at the bottom.
        LazyListState(streamItems.value.size, 0).apply {
            Log.e("KimiLog") { "listState : ${firstVisibleItemIndex}, ${firstVisibleItemScrollOffset}" }
        }
    }

    // Hands the same LazyListState to both the model and the UI state; it runs again whenever
    // either key changes.
    LaunchedEffect(
        listState, state
    ) {
        model.setListState(listState)
        state.setListState(listState)
    }
    // Scroll distance past which the welcome layout gives way to the title layout.
    val threshold = 84.dp.toPx()
    // 是否显示主标题
    val avatarPosition by remember {
        // Welcome is chosen only when the list holds just the welcome message and sits near the
        // top. For example, at index 0 with an offset of 50px against a threshold of 200px the
        // result is Welcome, while an offset of 250px, or any index other than 0, gives Title.
        derivedStateOf {
            if (streamItems.value.size == 1 && streamItems.value.first().isWelcomeMessage) {
                if (listState.firstVisibleItemIndex != 0 || listState.firstVisibleItemScrollOffset > threshold) {
                    ChatAvatarIPPositionState.Title
                } else {
                    ChatAvatarIPPositionState.Welcome
                }
            } else {
                ChatAvatarIPPositionState.Title
            }
        }
    }
    LaunchedEffect(
        avatarPosition,
    ) {
        // Pushes the derived position into the model so that other code, such as the divider
        // effect in ChatListInner, can read it.
        model.kimiAvatarIPPositionState = avatarPosition
    }

    LaunchedEffect(
        model.scrollPositionFlow
    ) {
        // collectLatest cancels a scroll still in progress when a newer position arrives. A value
        // of -1 is ignored. A value equal to the last index scrolls to the last stream item. Any
        // other in-range index scrolls to that item, and out-of-range values do nothing. If
        // chatItems is empty, its last index is -1, and the first branch takes it.
        model.scrollPositionFlow.collectLatest {
            when (it) {
                -1 -> {
                    // ignore
                }

                model.chatItems.size - 1 -> {
                    if (listState.lastVisibleIndex < model.chatItems.size) {
                        listState.scrollToItem(streamItems.value.size - 1)
                    }
                }

                else -> {
                    if (it < model.chatItems.size) {
                        listState.scrollToItem(it)
                    }
                }
            }
        }
    }

    // Saved across recreation, so returning to the same session does not jump it back to the
    // bottom.
    val lastId = rememberSaveable { mutableStateOf("") }

    LaunchedEffect(model.currentSession) {
        // Runs only on a real session change. It jumps to index size, the bottom placeholder, and
        // resets the checkpoint named after the new session.
        if (lastId.value != model.currentSession.id) {
            listState.scrollToItem(streamItems.value.size)
            resetCheckPoint("chat-${model.currentSession.id}")
        }
        lastId.value = model.currentSession.id
    }

    // The effect is composed only while a scroll offset is pending, which an item index other than
    // -1 marks.
    if (model.scrollOffset.itemIndex != -1) {
        LaunchedEffect(model.scrollOffset) {
            coScope.launch {
                // At the very top, the offset is animated. Once the list can scroll backward, it
                // jumps straight to the item if the offset equals the saved height or the request
                // is a bring-into-view request, and otherwise it animates. If the list can scroll
                // neither way, nothing moves.
                if (listState.canScrollForward && !listState.canScrollBackward) {
                    listState.animateScrollBy(model.scrollOffset.offset.toFloat())
                } else if (listState.canScrollBackward) {
                    if (model.scrollOffset.offset == model.scrollHeightSave || model.scrollOffset.type == ChatList_UPDATE_SCROLL_OFFSET_TYPE_BRING_ITEM_INTO_VIEW) {
                        listState.scrollToItem(
                            model.scrollOffset.itemIndex,
                            model.scrollOffset.offset
                        )
                    } else {
                        listState.animateScrollBy(model.scrollOffset.offset.toFloat())
                    }
                }
                // Called whichever scroll ran, or none, so the pending offset is always consumed.
                model.applyScrollOffset()
            }
        }
    }

    // The full list is used unless the session has a moment id and is in chat share mode. When
    // sharing to the community, the first limit messages are dropped. For example, a limit of 4
    // with 10 items keeps items 4 through 9; a limit of 10 or more keeps all 10.
    val originItems =
        if (model.currentSession.source.momentId.isEmpty() || !model.shareState.inChatShareMode()) {
            streamItems.value
        } else {
            val limitShareMessageCounts =
                CommunityDataCenter.getLimitShareMessageCounts(model.currentSession.source.momentId)
            if (model.shareState.isShareToCommunity() && limitShareMessageCounts < streamItems.value.size) {
                streamItems.value.subList(limitShareMessageCounts, streamItems.value.size)
            } else {
                streamItems.value
            }
        }
    ChatListInner(modifier, originItems, state, listState, style, values)
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun ChatListInner(
    modifier: Modifier,
    originItems: List<MessageItem>,
    state: ChatUiState,
    listState: LazyListState,
    style: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(
        color = KimiComposeTheme.colors.textSendBubble,
    ),
    values: PaddingValues = PaddingValues(0.dp),
) {
    val model = state.viewModel.model
    Box(modifier.fillMaxSize()) {
        // Extra space reserved under the list while share mode is on; a non-positive share height
        // is clamped to 0dp.
        val shareHeight =
            if (model.shareState.inChatShareMode()) {
                val height = getShareHeightV2()
                if (height > 0.dp) height else 0.dp
            } else {
                0.dp
            }
        // Animating the height lets the bottom placeholder grow and shrink smoothly as share mode
        // toggles.
        val shareHeightAnim = animateDpAsState(shareHeight, label = "")

        val backgroundColor = KimiComposeTheme.colors.textSelect
        val textColor = KimiComposeTheme.colors.iconBrandNormal
        // 设置文字选中颜色
        val textSelectionColor =
            remember(backgroundColor) {
                TextSelectionColors(
                    handleColor = textColor,
                    backgroundColor = backgroundColor
                )
            }
        // Returning 0 for every request means children that ask to be brought into view, such as
        // focused or selected text, never scroll the list by themselves. The spec is rebuilt
        // whenever chatMessages changes.
        val dismissOnBringIntoViewRequestSpec = remember(model.chatMessages) {
            object : BringIntoViewSpec {
                override fun calculateScrollDistance(
                    offset: Float,
                    size: Float,
                    containerSize: Float
                ): Float {
                    return 0f
                }
            }
        }

        val onChatEvent = LocalOnChatEvent.current
        CompositionLocalProvider(
            LocalTextSelectionColors provides textSelectionColor,
            LocalBringIntoViewSpec provides dismissOnBringIntoViewRequestSpec,
            LocalKimiChatItemUIConfig provides defaultChatItemUIConfig,
            LocalMarkdownUIConfig provides MarkdownUIConfig.default
        ) {
            // Marks the list as scrolling while a stream is active, except in edit mode.
            val scrolling =
                model.streamState != StreamStatus.Idle && !model.isEditMessageMode
            val editMode = model.isEditMessageMode
            // True if any item is an OKC agent, deep research or slides item, or a generating item
            // continued from an earlier one.
            val hasGCItem =
                originItems.any { it.isOkcAgent || it.isDeepResearch || it.isSlides || (it.isGenerating && it.envData.fromContinue) }
            // The placeholder is always the last item, so index originItems.size addresses the
            // bottom of the list.
            val itemList = originItems + MessageItem.scrollToBottomPlaceholder
            HoverLazyColumn(
                modifier = Modifier.fillMaxSize().onGloballyPositioned {
                    model.chatListRect = it.boundsInWindow()
                },
                listState = listState,
                isScrolling = scrolling,
                isEdit = editMode,
                hasGCItem = hasGCItem,
                key = { index, item ->
                    item.data.id.ifBlank {
                        item.streamId
                    }
                },
                itemList = itemList,
                onChatEvent = {
                    onChatEvent(ChatEvents.MessageLoadMore)
                }
            ) { index, item ->
                val uiData =
                    item.toMessageUIData(index = index, itemsList = originItems)
                CompositionLocalProvider(
                    LocalKeyboardHeight provides if (item.isWelcomeMessage) state.bottomBarState.keyboardHeight.value.toInt() else 0,
                    LocalMessageUIData provides uiData,
                    LocalUriHandler provides rememberKimiUriHandler(item.data.id, onChatEvent = onChatEvent),
                ) {
                    val router = LocalKimiRouter.current
                    // The first item, when it is a user message, gets a smaller top gap of 16dp;
                    // every other message gets 20dp.
                    val avatarSize = if (index == 0 && item.isUser) 16.dp else 20.dp
                    // The top padding is added as a spacer inside the first item instead of as
                    // list content padding, so it scrolls away with the content.
                    if (index == 0) {
                        Spacer(modifier = Modifier.height(values.calculateTopPadding()))
                    }
                    // 占位
                    if (item == MessageItem.scrollToBottomPlaceholder) {
                        // The bottom space is a fixed 12dp plus 1dp plus the animated share
                        // height.
                        Spacer(modifier = Modifier.height(12.dp))
                        Box(
                            modifier = Modifier
                                .height(1.dp + shareHeightAnim.value)
                                .fillMaxWidth()
                        )
                    } else if (item.isCommunityHomeCaseMessage) {
                        // Community case prompts are drawn only when the model allows them;
                        // otherwise the item takes no space.
                        if (model.showCommunityHomeCases()) {
                            val askQuestions = CommunityDataCenter.askKimiQuestions
                            // Each question becomes a showcase that keeps the question's id, uses
                            // its title as the shown query and its content as the router query,
                            // and routes to the community chat stream. The mapping is recomputed
                            // only when the question list changes.
                            val showCases =
                                remember(askQuestions) {
                                    CommunityDataCenter.askKimiQuestions.map {
                                        MobileHomepageShowcase(
                                            it.id,
                                            "",
                                            query = it.title,
                                            router = RouteType.ROUTE_COMMUNITY_CHAT_STREAM.action,
                                            routerQuery = it.content
                                        )
                                    }
                                }
                            HomeCasesPrompts(
                                titleVisible = stringResource(Res.string.you_may_want_to_ask),
                                avatarSize = 16.dp,
                                cases = showCases,
                                onCaseShow = {
                                    model.currentSession.id.let { chatId ->
                                        CommunityDetailChatTracker.trackDetailChatAskShow(chatId, it)
                                    }

                                },
                                onCaseSelect = { showCase, _ ->
                                    model.currentSession.id.let { chatId ->
                                        CommunityDetailChatTracker.trackDetailChatAskClick(chatId, showCase)
                                    }
                                    WelcomeServiceManager.onSelectCase(
                                        showCase = showCase,
                                        onChatEvent = onChatEvent,
                                        model = model,
                                    ) {routeType ->
                                        router.handleDeepLink(routeType)
                                    }
                                }
                            )
                        }

                    } else if (item.isUser || item.isAssistant) {
                        val showWelcome = model.showWelcome(index)
                        Column(Modifier) {
                            if (!showWelcome) {
                                // The avatar-sized gap is left out when the welcome view is shown
                                // for this index.
                                Spacer(modifier = Modifier.height(avatarSize))
                            }
                            ChatListInnerItem(
                                index = index,
                                imageBlockShareKey = "UserPromptImageBlock",
                                messageItem = item,
                                userPromptTextStyle = style,
                                model = model,
                            )
                        }
                        if (uiData.isLastMessage && !item.isDeepResearch) {
                            AnimatedVisibility(visible = model.ragRefState.show, content = {

                            })
                        }
                    }
                }
            }
        }

        // The divider is shown only when the avatar is in the title position and the list has
        // scrolled away from the top.
        LaunchedEffect(model.kimiAvatarIPPositionState, listState.canScrollBackward) {
            model.showMainListDivider =
                model.kimiAvatarIPPositionState == ChatAvatarIPPositionState.Title && listState.canScrollBackward
        }

        // Drawn after the list inside the same Box, so the snack bar sits on top of the list at
        // the bottom edge.
        SnackBarArea(modifier = Modifier.align(Alignment.BottomCenter), model)
    }

}


@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ChatListInnerItem(
    modifier: Modifier = Modifier,
    index: Int,
    imageBlockShareKey: String,
    messageItem: MessageItem,
    userPromptTextStyle: TextStyle,
    model: ChatModel,
) {
    // In edit mode, every message except the one being edited fades to half opacity over 300ms,
    // and all return to full opacity when editing ends.
    val selectedAlpha by animateFloatAsState(
        if (model.isEditMessageMode && messageItem.data.id != model.currentEditMessage.data.id)
            0.5f
        else 1.0f,
        animationSpec = tween(durationMillis = 300),
        label = "",
    )
    Column(
        modifier.alpha(selectedAlpha)
    ) {
        // Messages with a role other than user or assistant render nothing.
        when (messageItem.data.role) {
            Role.user -> {
                UserMessage(
                    viewModel = model,
                    itemData = messageItem,
                    pos = index,
                    userPromptTextStyle,
                    imageBlockKey = imageBlockShareKey,
                )

            }

            Role.assistant -> {
                AssistantMessage(
                    viewModel = model,
                    itemData = messageItem
                )
            }

            else -> {

            }
        }

    }
}

/**
 * Wraps a single message in a Box so it can be rendered on its own, outside the lazy list.
 */
@Composable
fun ChatListItemPreview(
    index: Int,
    item: MessageItem,
    imageBlockShareKey: String,
    style: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(
        color = KimiComposeTheme.colors.textSendBubble,
    ),
    model: ChatModel,
) {
    Box() {
        ChatListInnerItem(
            index = index,
            imageBlockShareKey = imageBlockShareKey,
            messageItem = item,
            userPromptTextStyle = style,
            model = model
        )
    }
}
