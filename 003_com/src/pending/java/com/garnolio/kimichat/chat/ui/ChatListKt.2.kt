/*
 * Draws the chat message list full-size in a Box and overlays a top divider, a TTS bubble, a
 * feedback snackbar area and a FakeSkipThinking widget. The Box's pixel height and the list's
 * window bounds are written into the view model on each layout pass. Inside, composition locals
 * set selection colours, switch off bring-into-view scrolling and supply the default item and
 * markdown configs. The list gets the message list with one extra trailing sentinel item, and each
 * row is built by ChatListInnerItem with the original list, the model, the IME flag and an
 * animated share-mode height.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.kimiBlur
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.ui.blur.BlurState
import com.garnolio.kimichat.chat.ui.blur.BlurStyle
import com.garnolio.kimichat.chat.ui.feedback.FeedBackSnackBarArea
import com.garnolio.kimichat.chat.ui.share.shareHeightV2
import com.garnolio.kimichat.chat.viewmodel.state.ChatAvatarIPPositionState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.markdownTypography
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.defaultChatItemUIConfig
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.HoverLazyColumn

/**
 * The typography parameter is never used in the body. Only style is passed on to the row builder.
 */
@Composable
private fun ChatListInner(
    modifier: Modifier,
    dataList: List<MessageItem>,
    chatUiState: ChatUiState,
    blurState: BlurState,
    listState: LazyListState,
    typography: MarkdownTypography = markdownTypography(),
    style: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(color = KimiComposeTheme.colors.textSendBubble),
    contentPadding: PaddingValues = PaddingValues(),
) {
    // The IME visibility is read once here and handed to every row as a plain Boolean. The whole
    // list therefore recomposes when the keyboard shows or hides.
    val imeVisible = imeVisible().value
    val model = chatUiState.viewModel.model
    val density = LocalDensity.current

    // Children of this Box draw in declaration order. The divider, TTS bubble, snackbar area and
    // FakeSkipThinking are declared after the list, so they draw on top of it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged(
                remember(model, density) {
                    { size: IntSize -> model.viewListHeight = size.height }
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Gives the extra bottom space rows get in share mode. It is the share height minus the
        // placeholder's empty height, clamped at zero. For example, a 200dp share height and a
        // 50dp placeholder give 150dp, while a 250dp placeholder gives 0dp. Outside share mode the
        // value is 0dp.
        val targetHeight = if (model.shareState.inChatShareMode()){
            val h = shareHeightV2 - model.messagePlaceholderState.emptyHeight.toDp()
            if (h>0.dp) h else 0.dp
        }else{
            0.dp
        }
        // Animates between the old and new target, so entering or leaving share mode grows or
        // shrinks the space smoothly instead of jumping.
        val shareHeight = animateDpAsState(targetHeight, label = "")

        val textSelectColor = KimiComposeTheme.colors.textSelect
        val handleColor = KimiComposeTheme.colors.iconBrandNormal
        // The selection colours object is rebuilt only when textSelectColor changes. The handle
        // colour is read at that moment.
        val selectionColors: TextSelectionColors =
            remember(textSelectColor) {
                TextSelectionColors(
                    handleColor = handleColor,
                    backgroundColor = textSelectColor
                )
            }
        CompositionLocalProvider(
            LocalTextSelectionColors provides selectionColors,
            LocalBringIntoViewSpec provides remember(model.chatMessages) {
                // A new spec object is remembered each time the model.chatMessages reference
                // changes.
                object : BringIntoViewSpec {
                    override fun calculateScrollDistance(
                        offset: Float,
                        size: Float,
                        containerSize: Float
                    ): Float {
                        // Returning zero disables bring-into-view scrolling inside the list.
                        return 0f
                    }
                }
            },
            LocalKimiChatItemUIConfig provides defaultChatItemUIConfig,
            LocalMarkdownUIConfig provides MarkdownUIConfig.default
        ) {
            // Streaming counts as running only when not in edit mode. A stream that is active
            // while editing reports false.
            val isApiRunning = model.streamState != StreamStatus.Idle && !model.isEditMessageMode()
            // This is true in edit mode or when the message placeholder is enabled. With the
            // placeholder on during a stream, both flags can be true at once.
            val isEdit = model.isEditMessageMode() || model.messagePlaceholderState.enabled

            // A MessageItem.EMPTY_FOR_SCROLL_TO_BOTTOM sentinel is appended after the real
            // messages, while originList gets the list without it. Keys join the id and the index,
            // so two items with the same id at different positions still get different keys.
            HoverLazyColumn(
                modifier = kimiBlur(
                    modifier = Modifier.fillMaxSize(),
                    state = blurState,
                    scrollableState = listState,
                    style = BlurStyle(
                        BlurStyle.tint(
                            KimiComposeTheme.colors.mainSurface,
                            if (KimiThemeManager.isDarkTheme()) 0.75f else 0.6f
                        )
                    )
                ).onGloballyPositioned {
                    // The list's window-relative bounds are stored in the model each time its
                    // global position or size changes.
                    model.chatListRect = it.boundsInWindow()
                },
                isApiRunning = isApiRunning,
                isEdit = isEdit,
                state = listState,
                dataList = dataList + MessageItem.EMPTY_FOR_SCROLL_TO_BOTTOM,
                key = remember { { i, item -> item.id + "_" + i } },
                itemContent = ChatListInnerItem(
                    chatUiState = chatUiState,
                    originList = dataList,
                    model = model,
                    shareHeight = shareHeight,
                    imeVisible = imeVisible,
                    style = style,
                )
            )
        }
        // derivedStateOf makes readers recompose only when the combined Boolean flips, not on
        // every scroll offset change. The remember has no keys, so it keeps the listState and
        // model captured on first composition.
        val showDivider by remember {
            derivedStateOf {
                // The divider needs both conditions: the avatar is in the Title position, and the
                // list is scrolled away from its start.
                model.kimiAvatarIPPositionState == ChatAvatarIPPositionState.Title
                    && listState.canScrollBackward
            }
        }
        // The divider fades in and out rather than popping when the list's scroll position crosses
        // the top.
        AnimatedVisibility(
            visible = showDivider,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            HorizontalDivider(
                modifier = Modifier.align(Alignment.TopCenter),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        }
        TTSBubble(model)
        FeedBackSnackBarArea(modifier = Modifier.align(Alignment.BottomCenter), model = model)
        FakeSkipThinking(
            Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            model = model
        )
    }
}
