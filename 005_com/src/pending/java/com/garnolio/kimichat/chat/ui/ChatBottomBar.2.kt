/*
 * Builds the chat screen's bottom bar as one column: a task bar, a rounded panel holding the extra
 * area and the input area, a spacer that can grow with the keyboard, and an AI label. Which task
 * bar appears and whether the spacer follows the keyboard are both decided by the model. Keyboard
 * visibility changes, layout positions and task selections are passed on to handler functions
 * together with the model, the state or the chat event callback from LocalOnChatEvent. Each
 * callback lambda is remembered with the values it captures as keys, so child composables keep the
 * same callback until those values change.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.HasKeyboardShow
import com.garnolio.kimichat.chat.ui.okcomputer.case_.ShowCaseTaskBar
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.ui.task.ChatTasksBar
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.manager.ShowCaseManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent

// The bottom bar with its shadow, which lays out the task bar, the extra area,
// the input area and the AI label.
@Composable
fun ChatBottomBarWithShadow(
    modifier: Modifier = Modifier,
    state: ChatUiState,
    model: ChatModel
) {
    val localOnChatEvent = LocalOnChatEvent.current
    val density = LocalDensity.current
    // Bottom navigation bar inset in pixels, read on each composition and handed only to
    // BottomAILabel on non-desktop platforms.
    val navigationBarsBottomPadding:Int = with(WindowInsets.navigationBars){ getBottom(density) }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on both model and state, so the keyboard callback is rebuilt whenever either one is
    // replaced and never calls the handler with stale objects.
    HasKeyboardShow(remember(model,state){ {
        isShow ->
        onKeyboardShowChanged(model,state,isShow)
    } })
    // onGloballyPositioned reports this Box's coordinates after every layout pass, which includes
    // the navigation bar padding and the 12.dp top padding.
    Box(
        Modifier
            .navigationBarsPadding()
            .onGloballyPositioned (
                remember(state) {
                    { onLayoutPositioned(state,it) }
                }
            )
            .widthIn(max = WidgetWidthSize.BIG)
            .padding(top = 12.dp),
        contentAlignment = Alignment.BottomCenter
    ){
        Column {
            // derivedStateOf recomposes this Column only when the Boolean result changes, not
            // whenever a state value read inside enableTaskShowCaseStyle changes.
            val enableTaskShowCaseStyle by remember {
                derivedStateOf { ShowCaseManager.enableTaskShowCaseStyle(model) }
            }
            if (enableTaskShowCaseStyle) {
                ShowCaseTaskBar(
                    model = model,
                    showcaseModel = state.viewModel.showcaseViewModel
                )
            } else {
                ChatTasksBar(
                    state = state,
                    onSelect = remember(localOnChatEvent) {
                        {
                            onTaskbarSelected(localOnChatEvent,it)
                        }
                    }
                )
            }
            // The caller's modifier, with 12.dp of horizontal padding added, is applied to this
            // inner panel and not to the outer Box. The clickable, which has no indication and an
            // empty handler, takes taps on the panel without drawing a ripple.
            Column (
                modifier = Modifier
                    .then(modifier.padding(horizontal = 12.dp))
                    .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(14.dp))
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable (
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = {

                        }
                    )
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BottomBarExtraArea(
                    state = state,
                    model = model,
                    area = InputAreaIn.BottomBar
                )
                ChatBottomBarInputArea(
                    state = state,
                    model = model,
                )
            }
            // With imePadding, the spacer's height grows to the keyboard inset and lifts the label
            // above the keyboard, but only when the model reports that the bottom bar handles the
            // keyboard.
            Spacer(
                if (model.imeByBottomBar()) Modifier.imePadding() else Modifier
            )
            // On desktop, DesktopBottomAILabel is shown and the navigation bar inset is not used.
            // Other platforms use BottomAILabel and pass it that inset.
            if (isDesktop()) {
                DesktopBottomAILabel()
            } else {
                BottomAILabel(
                    Modifier,
                    state,
                    navigationBarsBottomPadding
                )
            }
        }

    }
}
