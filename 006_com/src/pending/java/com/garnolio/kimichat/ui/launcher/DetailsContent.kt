/*
 * Renders a detail panel inside a desktop launcher window that shows either the latest assistant
 * reply or a translation task, with a draggable header, a markdown body and a footer. It keeps a
 * local copy of the given DetailState and mirrors the chat model's newest non-welcome assistant
 * message into a one-item state list. It also derives a streaming flag from the model's stream
 * status. Keyboard shortcuts, the back icon and the footer all route through one shortcut handler
 * that calls onResend or onCopy, and key shortcuts are ignored while streaming.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.WindowScope
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.ChatStream
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.isDesktopCopy
import com.garnolio.kimichat.markdown2.flavour
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LauncherFooter
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.icon_round_arrow_back
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.painterResource

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun DetailsContent(
    scope: WindowScope,
    modifier: Modifier = Modifier,
    state: DetailState,
    model: ChatViewModel,
    onCopy: () -> Unit,
    onClose: () -> Unit,
    onResend: () -> Unit,
    onTextChange: (String) -> Unit,
    sharedScope: SharedTransitionScope,
    animatedScope: AnimatedVisibilityScope
) {
    // Seeded once from the state parameter, because remember has no key, so later values of that
    // parameter do not replace it; only the translate view's message callback below rewrites it.
    var detailState by remember { mutableStateOf(state) }
    val focusRequester = remember { FocusRequester() }

    val chatModel = model.model
    val dataList = remember { mutableStateListOf<MessageItem>() }
    val stateValue by chatModel.streamState
    // Keyed on stateValue so the derivation is rebuilt whenever the stream status changes; it is
    // true for every status other than Idle, for example while a reply is still arriving.
    val isDataUpdating by remember(stateValue) {
        derivedStateOf {
            chatModel.streamState.value != ChatStream.Status.Idle
        }
    }
    // Takes the newest assistant message that is not the welcome message; if there is none, an
    // empty MessageItem is used so the list and the footer always have an item.
    val messageItem = chatModel.chatMessages.value.list.lastOrNull {
        it.isAssistant() && !it.isWelcomeMessage()
    } ?: MessageItem()
    // Runs again whenever the message list instance changes; clearing first keeps dataList at
    // exactly one element, the latest reply.
    LaunchedEffect(chatModel.chatMessages.value.list) {
        dataList.clear()
        dataList.add(messageItem)
    }
    // Runs once on first composition; the column needs focus so its preview key handler receives
    // keyboard events.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // Shared dispatch for the keyboard, the back icon and the footer: Enter maps to onResend and
    // Copy maps to onCopy.
    val onShortCutClick: (ShortCutType) -> Unit = {
        when (it) {
            ShortCutType.Enter -> {
                onResend()
            }

            ShortCutType.Copy -> {
                onCopy()
            }
        }
    }
    Column(
        modifier
            .fillMaxSize()
            .padding(bottom = 8.dp)
            .onKeyEvent { false }
            .onPreviewKeyEvent { keyEvent: KeyEvent ->
                println("onPreviewKeyEvent " + keyEvent)
                // Shortcut keys are ignored while a reply is still streaming
                if (isDataUpdating) {
                    return@onPreviewKeyEvent false
                }
                when {
                    // Enter is tested before Copy, so only the first matching branch fires for a
                    // given event.
                    isDesktopEnter(keyEvent) -> {
                        onShortCutClick(ShortCutType.Enter)
                    }

                    isDesktopCopy(keyEvent) -> {
                        onShortCutClick(ShortCutType.Copy)
                    }
                }
                // Returns false even after a shortcut fires, so the event is not consumed and
                // still reaches other key handlers.
                false
            }
            .onFocusChanged {
                (if (DEV) "onFocusChanged".log else "") + " it.isFocused ${it.isFocused} it.isCaptured ${it.isCaptured} it.hasFocus ${it.hasFocus}"
            }
            .focusRequester(focusRequester)
            .focusable()
            .noRippleClickable {
                (if (DEV) "noRippleClickable".log else "") + " click the detail"
            },
    ) {
        Box( modifier=Modifier.padding(horizontal=16.dp)) {
            // A 40dp full-width strip lets the window be dragged by its header; the Row is
            // declared after it in the Box, so the icons are drawn on top of the strip.
            scope.WindowDraggableArea(modifier = Modifier.fillMaxWidth().height(40.dp), )
            Row(modifier = Modifier.padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(Res.drawable.icon_round_arrow_back),
                    modifier = Modifier.size(24.dp).roundRippleClickable {
                        // The back arrow calls the Enter shortcut, which is onResend, not onClose,
                        // and it is not blocked by the streaming check.
                        onShortCutClick(ShortCutType.Enter)
                    }.padding(3.dp),
                    tint = KimiComposeTheme.colors.labelsPrimary,
                    contentDescription = null,
                )
                Box(modifier = Modifier.weight(1f)) {
                    // The title shows the message text for Msg details and a fixed label
                    // otherwise; the shared element key "text" pairs it with a matching element in
                    // the other animated content so it moves between the two screens.
                    KimiText(
                        text = if (detailState.type == DetailType.Msg) detailState.message else "翻译",
                        modifier = with(sharedScope) {
                            Modifier.padding(horizontal = 8.dp).sharedElement(
                                rememberSharedContentState("text"),
                                animatedScope
                            )
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.labelsPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Start,
                            lineHeight = 24.sp
                        )
                    )
                }
                // Close calls onClose directly rather than going through the shortcut handler.
                Icon(painter = painterResource(Res.drawable.icon_dialog_close),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).roundRippleClickable (onClick = onClose).padding(2.dp),
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
        }
        // Created once and shared by both body variants, so switching types does not build a new
        // parser.
        val parser = remember { MarkdownParser(flavour) }
        // weight(1f) gives the body all the height left between the header and the footer.
        Column(modifier = Modifier.weight(1f)) {
            if (detailState.type == DetailType.Msg) {
                MsgDetailContent(isDataUpdating, dataList, parser)
            } else {
                val translateTask = ChatTasksDataCenter.translateTask
                // If ChatTasksDataCenter holds no translate task, the translate body renders
                // nothing and only the header and footer appear.
                if (translateTask != null) {
                    TranslateDetailContent(
                        modifier = Modifier.weight(1f).padding(top = 4.dp),
                        chatModel,
                        detailState,
                        translateTask,
                        isDataUpdating,
                        dataList,
                        parser,
                        model::take,
                        {
                            // Both text callbacks forward through model.withTextChange, which
                            // receives the caller's onTextChange.
                            model.withTextChange(it, onTextChange)
                        },
                        {
                            model.withTextChange(it, onTextChange)
                        },
                        {
                            // copy keeps the detail type and replaces only the message, so the
                            // footer and the translate view see the new text; the title stays on
                            // its fixed label for this type.
                            detailState = detailState.copy(
                                message = it
                            )
                        }
                    )
                }
            }
        }
        // The footer gets the same message item, local detailState, streaming flag and shortcut
        // handler, so its buttons act the same way as the keys.
        LauncherFooter(
            messageItem,
            model,
            detailState,
            isDataUpdating,
            onShortCutClick
        )
    }
}
