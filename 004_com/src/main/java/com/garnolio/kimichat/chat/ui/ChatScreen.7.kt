package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.topBarWindowInsets
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.topbar.KIMI_CHAT_TOP_BAR_HEIGHT
import com.garnolio.kimichat.ui.toPx

@Composable
internal fun JumpToBottom(
    modifier: Modifier,
    uiState: ChatUiState,
    onEvent: (Event) -> Unit
) {
    val model = uiState.viewModel.model
    val windowHeightDp = kimiWindowSize.heightDp
    val windowHeightPx = windowHeightDp.toPx()
    val isImeVisible by imeVisible()
    // Keyed on nothing, so it is created once; it recomputes when any state it reads changes, and
    // callers recompose only when the Boolean result flips.
    val isVisible = remember {
        derivedStateOf {
            val chatListState = uiState.listState
            when {
                // Any of these hide conditions wins before the position is measured.
                model.disableJumpToBottom() -> false
                isImeVisible -> false
                model.shareState.inChatShareMode() -> false
                chatListState.isScrollInProgress -> false
                else -> {
                    // 判断是否在底部
                    var needShow = false
                    val lastVisibleItemIndex = chatListState.layoutInfo.visibleItemsInfo.lastOrNull()
                    lastVisibleItemIndex?.let { lastItemVisibleInfo ->
                        val totalCount = chatListState.layoutInfo.totalItemsCount
                        // Anything earlier than the last two items counts as far from the bottom,
                        // so the button shows.
                        val isOnBottomPosition = if (lastItemVisibleInfo.index >= (totalCount - 2)) {
                            // Pixels of the last visible item below the list's visible height. For
                            // example, size 1200, offset 400 and a list 1000 high leave 600
                            // hidden.
                            val lastItemHeightToVisibleRect = (lastItemVisibleInfo.size + lastItemVisibleInfo.offset) - (model.chatListRect.bottom - model.chatListRect.top)
                            // Needs at least three items; shorter lists never show the button from
                            // here.
                            if (lastItemHeightToVisibleRect > 0 && (totalCount - 2) >= 1) {
                                lastItemHeightToVisibleRect > windowHeightPx / 2 || model.isStreaming() || lastItemVisibleInfo.offset == 0 || chatListState.lastScrolledForward
                            } else {
                                false
                            }
                        } else {
                            true
                        }
                        needShow = isOnBottomPosition
                    }
                    needShow
                }
            }
        }
    }
    // Re-runs only when visibility flips, pushing each new value to the model.
    LaunchedEffect(isVisible.value) {
        model.scrollToBottomIconVisible = jumpToBottomVisible(isVisible)
    }
    val scope = rememberCoroutineScope()
    // Shown from scroll room and the model flag; isVisible reaches it only through the model.
    AnimatedVisibility(
        uiState.listState.canScrollForward && model.enableShowJumpToBottomIcon(), // 有可滚动空间时候才展示
        modifier,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        JumpToBottomContent(model, scope, onEvent)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatTopBar(chatUiState: ChatUiState, model: ChatModel = chatModelForPreview) {
    val onEvent = LocalOnChatEvent.current
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(
        rememberTopAppBarState()
    )
    val composeScope = rememberCoroutineScope()
    CenterAlignedTopAppBar(
        title = {
            ChatTopBarTitle(model)
        },
        expandedHeight = KIMI_CHAT_TOP_BAR_HEIGHT,
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        navigationIcon = {
           ChatTopBarNavigationIcon(model, chatUiState)
        },
        actions = {
            ChatTopBarActions(model, chatUiState, onEvent, composeScope)
        },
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

/**
 * The jump-to-bottom button shows while the list reported it away from the bottom and nothing
 * (editing a message, rating a call) disables it.
 */
private fun ChatModel.enableShowJumpToBottomIcon(): Boolean =
    scrollToBottomIconVisible && !disableJumpToBottom()
