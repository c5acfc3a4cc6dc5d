/*
 * Renders the chat tab for a ChatModel, with an error check that takes precedence over loading;
 * the list layout is built only when neither holds. The list column reports its size changes to
 * chatTabSizeChanged along with the shared state. Taps on the list go to chatTabSingleClick with
 * the focus manager and model. On Android, list moves send ExitEditMessage through the handler
 * read from LocalOnChatEvent, and JumpToBottom uses that same handler.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import com.garnolio.kimichat.enableBlur
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.detectMoves
import com.garnolio.kimichat.common.isAndroid

/**
 * Chat tab: error or loading screen, otherwise the chat list with the
 * jump-to-bottom button and, outside share mode, the bottom bar.
 */
@Composable
private fun ChatTab(
    values: PaddingValues,
    state: ChatUiState,
    model: ChatModel
) {
    val onChatEvent = LocalOnChatEvent.current

    Box(modifier = Modifier.fillMaxSize()) {

        when {
            // Checked before loading, so when both flags hold, the error screen is what shows.
            model.showError() -> {
                ErrorScreen()
            }

            model.showLoading() -> {
                LoadingScreen()
            }

            else -> {
                // onSizeChanged calls chatTabSizeChanged with the new size whenever this column's
                // layout size changes.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .onSizeChanged { size -> chatTabSizeChanged(state, size) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val focusManager = LocalFocusManager.current

                    // The weight(1f) applied further down gives this box the height left over
                    // after the bottom bar.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .let {
                                // With blur off, the padding is applied to this box. With blur on,
                                // the box stays unpadded, and ChatList still receives the values
                                // as paddingValues.
                                if (!enableBlur()) {
                                    it.padding(values)
                                } else it
                            }
                            .pointerInput(Unit) {

                                // On other platforms this pointer block installs no detector.
                                if (isAndroid()) {
                                    // Moving the list leaves message editing mode
                                    detectMoves(onMoving = {
                                        if (model.isEditMessageMode()) {
                                            // The event is sent only while edit mode is active, so
                                            // moves outside edit mode produce no event.
                                            onChatEvent(ChatEvents.ExitEditMessage)
                                        }
                                    })
                                }
                            }
                            .weight(1f)
                    ) {

                        ChatList(
                            modifier = remember {
                                // remember has no keys, so this modifier and its click lambda are
                                // built once and kept. The lambda passes false to
                                // chatTabSingleClick.
                                Modifier
                                    .fillMaxSize()
                                    .noRippleClickable {
                                        chatTabSingleClick(false, focusManager, model)
                                    }
                            },
                            state = state,
                            paddingValues = values
                        )

                        // Caps the width at WidgetWidthSize.BIG and centres it at the bottom, so
                        // the button aligned BottomEnd sits at the right edge of that capped
                        // width.
                        Box(
                            modifier = Modifier
                                .widthIn(max = WidgetWidthSize.BIG)
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                        ) {
                            JumpToBottom(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd),
                                state = state,
                                onEvent = onChatEvent
                            )
                        }
                    }

                    // In share mode the bar is omitted, and the weighted list box then takes the
                    // full column height.
                    if (!model.shareState.inChatShareMode()) {
                        ChatBottomBarWithShadow(
                            state = state,
                            model = model,
                        )
                    }
                }
            }
        }
    }
}
