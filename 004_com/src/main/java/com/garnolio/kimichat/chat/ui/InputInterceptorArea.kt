/*
 * Wraps any content in a box and, while the chat model reports an input interceptor type, lays an
 * invisible clickable layer of the same measured size over it, so taps open a dialog instead of
 * reaching the content. The dialog's title, body and button labels are chosen per interceptor type
 * and remembered until the type changes. The content's size is written into shared state on
 * layout, and the overlay is only added once a non-zero size is known. Confirming with the right
 * button sends the current type back as a chat event.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_no_upgrade
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.input_interceptor_agent_ultra_right_btn
import kimi.shared.generated.resources.input_interceptor_agent_ultra_title
import kimi.shared.generated.resources.input_interceptor_right_btn
import kimi.shared.generated.resources.input_interceptor_slides_title
import kimi.shared.generated.resources.subscription_expired

@Composable
fun InputInterceptorArea(
    modifier: Modifier = Modifier,
    chatUiState: ChatUiState,
    content: @Composable BoxScope.() -> Unit
) {
    val onChatEvent = LocalOnChatEvent.current
    val model = chatUiState.viewModel.model
    // derivedStateOf lets this composable recompose only when the interceptor type value itself
    // changes.
    val interceptorType by remember { derivedStateOf { model.inputInterceptorType } }
    // Null and any type not listed give an empty title; the right button label follows the same
    // rule.
    val title = remember(interceptorType) {
        when (interceptorType) {
            InputInterceptorType.Slides -> getStringResource(Res.string.input_interceptor_slides_title)
            InputInterceptorType.AgentUltra -> getStringResource(Res.string.input_interceptor_agent_ultra_title)
            InputInterceptorType.KimiClawSuspended -> getStringResource(Res.string.subscription_expired)
            else -> ""
        }
    }
    // Only the suspended case has body text, fetched from KimiClawManager when the type changes.
    val dialogContent = remember(interceptorType){
        if(interceptorType == InputInterceptorType.KimiClawSuspended){
            KimiClawManager.getKimiClawExpiredTips()
        }else{
            ""
        }
    }
    val rightButtonText = remember(interceptorType) {
        when (interceptorType) {
            InputInterceptorType.Slides -> getStringResource(Res.string.input_interceptor_right_btn)
            InputInterceptorType.AgentUltra -> getStringResource(Res.string.input_interceptor_agent_ultra_right_btn)
            InputInterceptorType.KimiClawSuspended -> getStringResource(Res.string.goto_upgrade)
            else -> ""
        }
    }
    // The suspended case gets a no-upgrade label, and every other value, null included, gets the
    // cancel label.
    val leftButtonText = remember(interceptorType){
        if (interceptorType == InputInterceptorType.KimiClawSuspended) {
            getStringResource(Res.string.biz_no_upgrade)
        } else {
            getStringResource(Res.string.cancel)
        }
    }
    // size of content
    val size =
        remember { KimiMutableState(IntSize.Zero) }
    Box(modifier) {
        // Stores the content's pixel size each time it changes, so the overlay can match it
        // exactly.
        Box(modifier = Modifier.onSizeChanged {
            size.value = it
        }) {
            content()
        }
        // Before the first measurement this is IntSize.Zero, so the overlay is not added until
        // onSizeChanged has stored a real size.
        val currentSize = size.value
        when {
            // The overlay comes after the content in the outer Box, so it is drawn on top. For
            // example, content measured at 1080x200 px gets an overlay of those pixels converted
            // to dp.
            interceptorType != null && currentSize.width > 0 && currentSize.height > 0 -> {
                // Transparent overlay that intercepts taps on the content and shows a dialog instead
                Box(
                    modifier = Modifier
                        .size(currentSize.width.toDp(), currentSize.height.toDp())
                        .noRippleClickable {
                            chatUiState.viewModel.showDialog {
                                title(title)
                                // The this qualifier is needed because the content parameter of
                                // this composable would otherwise shadow the dialog builder's
                                // content call.
                                this.content(dialogContent)
                                leftButtonText(leftButtonText)
                                rightButtonText(rightButtonText)
                                this.onRightButtonClick {
                                    // The delegated type is read again at click time, so no event
                                    // is sent if the interceptor was cleared while the dialog was
                                    // open.
                                    interceptorType?.let {
                                        onChatEvent(ChatEvents.OnInputInterceptorTypeConfirm(it))
                                    }
                                }
                            }
                        })
            }

            else -> {

            }
        }

    }
}
