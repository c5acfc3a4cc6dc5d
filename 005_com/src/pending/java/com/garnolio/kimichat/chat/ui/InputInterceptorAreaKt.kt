/*
 * Overlays chat input content with a transparent tap target of the same size while the view model
 * reports an input interceptor type. Tapping it opens a confirmation dialog whose texts depend on
 * that type, and confirming sends the type back as a chat event. The content's measured size goes
 * into a remembered state through onSizeChanged, and the overlay reads that state to size itself.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.input_interceptor_agent_ultra_right_btn
import kimi.shared.generated.resources.input_interceptor_agent_ultra_title
import kimi.shared.generated.resources.input_interceptor_right_btn
import kimi.shared.generated.resources.input_interceptor_slides_title
import org.jetbrains.compose.resources.stringResource

@Composable
fun InputInterceptorArea(
    modifier: Modifier = Modifier,
    chatUiState: ChatUiState,
    content: @Composable BoxScope.() -> Unit,
) {
    val onEvent = LocalOnChatEvent.current
    val model = chatUiState.viewModel.model
    // type 需要一直被更新
    val type = remember { derivedStateOf { model.getInputInterceptorType() } }
    // Title and right-button text are only recomputed when the type changes. Any type other than
    // Slides or AgentUltra gets empty text, as does null.
    val title = remember(type.value) {
        when (type.value) {
            InputInterceptorType.Slides -> getStringResource(Res.string.input_interceptor_slides_title)
            InputInterceptorType.AgentUltra -> getStringResource(Res.string.input_interceptor_agent_ultra_title)
            else -> ""
        }
    }
    val rightBtn = remember(type.value) {
        when (type.value) {
            InputInterceptorType.Slides -> getStringResource(Res.string.input_interceptor_right_btn)
            InputInterceptorType.AgentUltra -> getStringResource(Res.string.input_interceptor_agent_ultra_right_btn)
            else -> ""
        }
    }
    val cancel = stringResource(Res.string.cancel)

    // 监听大小变化，也只需要监听一次
    val currentSize = remember { KimiMutableState(IntSize.Zero) }

    Box(modifier = modifier) {
        // onSizeChanged reports pixels, so the overlay converts width and height with toDp before
        // applying them.
        Box(modifier = Modifier.onSizeChanged { currentSize.value = it }) {
            content()
        }

        // A null type means nothing is intercepted: no overlay is composed and taps reach the
        // content directly.
        if (type.value != null) {
            val size = currentSize.value
            // Before the first layout the size is still IntSize.Zero, so the overlay is skipped
            // until real dimensions arrive.
            if (size.width > 0 && size.height > 0) {
                // Declared after the content inside the outer Box, so it is stacked above it and
                // receives taps first; its own body is empty.
                Box(
                    modifier = Modifier
                        .size(size.width.toDp(), size.height.toDp())
                        .noRippleClickable(showHoverIcon = false,
                            onClick = {
                                chatUiState.viewModel.showDialog {
                                    content(title)
                                    leftButtonText(cancel)
                                    rightButtonText(rightBtn)
                                    onRightButtonClick {
                                        // The type is read again at confirm time, so if it became
                                        // null while the dialog was open, no event is sent.
                                        type.value?.let {
                                            onEvent(ChatEvents.OnInputInterceptorTypeConfirm(it))
                                        }
                                    }
                                }
                            }
                        )
                ) {}
            }
        }
    }
}
