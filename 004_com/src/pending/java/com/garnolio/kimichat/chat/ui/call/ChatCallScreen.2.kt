/*
 * Hosts the voice call page: an animated wrapper reveals or hides the page, and an inner screen
 * shows one view per call state. The wrapper picks the shared call model by session id and gets
 * the view model; both go to the inner screen, which routes user events back through the view
 * model's sendEvent. The view model is unbound when the inner screen leaves composition.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KeepScreenOn
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.call.CallEventLister
import com.garnolio.kimichat.chat.call.CallOpt
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.ChatCallViewModel
import com.garnolio.kimichat.chat.viewmodel.state.CallPageParams
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.motion.circularReveal

// Shows the call page with a circular reveal starting near the bottom-left corner,
// above the navigation bar, and fades its content in and out.
@Composable
fun ChatCallScreenWithAnimation(
    visible: Boolean,
    params: CallPageParams,
    controller: NavHostController,
    onClose: () -> Unit,
    lister: CallEventLister? = CallEventLister,
) {
    // Converted through the density-aware toPx extension, so at density 2 this is 72 px.
    val centerX = 36.dp.toPx()
    val navigationBars = WindowInsets.navigationBars
    // Bottom inset in pixels plus 40 dp: with a 48 px inset at density 2 this gives 48 + 80 = 128
    // px.
    val centerY = navigationBars.getBottom(LocalDensity.current) + 40.dp.toPx()
    val center = Offset(centerX, centerY)
    val duration = 500
    // remember(center) keeps the same center lambda across recompositions until the offset
    // changes; the lambda ignores the measured Size and always returns the fixed point.
    Box(
        Modifier
            .circularReveal(
                visible,
                remember(center) {
                    { _: Size -> center }
                },
                {
                    // The reveal uses the same 500 ms as the fades, so both effects run in step.
                    tween(duration)
                }
            )
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The fade starts at 0.8 alpha on enter and stops at 0.8 on exit, so the content never
        // goes fully transparent and the reveal does most of the work.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(tween(duration), 0.8f),
            exit = fadeOut(tween(duration), 0.8f)
        ) {
            // When a listener is present its session id is used, otherwise the one from the page
            // params; both calls pass params.callState.
            val callModel: ChatCallModel = lister?.let {
                ChatCallContext.getOrCreateChatCallModel(it.sessionId, params.callState)
            } ?: ChatCallContext.getOrCreateChatCallModel(params.sessionId, params.callState)
            val model = getChatViewModel<ChatCallViewModel>()
            ChatCallScreen(model, callModel, { event: Event -> model.sendEvent(event) }, controller, onClose)
        }
    }
}

@Composable
private fun ChatCallScreen(
    model: ChatCallViewModel,
    callModel: ChatCallModel,
    onEvent: (Event) -> Unit,
    controller: NavHostController,
    onClose: () -> Unit,
) {
    // Back does not close the page directly: it asks for a hang-up and closes only if the callback
    // reports true.
    BackHandler {
        onEvent(ChatCallEvents.DoCallOpt(CallOpt.HangUp(true)) {
            if (it) onClose()
        })
    }

    // Keyed on Unit, so the effect is set up once; unbindModel runs when this screen leaves
    // composition, which here happens after the fade-out ends.
    DisposableEffect(key1 = Unit, effect = {
        onDispose {
            model.unbindModel()
        }
    })

    // The flag comes from the shared call context, not from this screen's model.
    KeepScreenOn(ChatCallContext.needKeepScreenOn)

    KimiPageRoot(uiState = rememberRootUiState(callModel), pageInfo = PageInfo("Call")) {
        CallScaffold(controller) {
            // Connected and Output share the progress view; only the Calling and Interrupt views
            // get a way to close the page.
            when (callModel.state) {
                ChatCallState.Connecting -> {
                    CallingView(callModel = callModel, onEvent = onEvent)
                }

                ChatCallState.Called -> {
                    CalledView(callModel = callModel, onEvent = onEvent)
                }

                ChatCallState.HangUp -> {
                    HangUpView(callModel = callModel, onEvent = onEvent)
                }

                ChatCallState.Connected, ChatCallState.Output -> {
                    CallingProgressView(callModel = callModel, onEvent = onEvent)
                }

                ChatCallState.Calling -> {
                    CallingMiniView(callModel = callModel, onEvent = onEvent, onClose = {
                        onClose()
                    })
                }

                ChatCallState.Interrupt -> {
                    InterruptCallView(callModel = callModel, onEvent = onEvent, onInterrupt = {
                        onClose()
                    })
                }
            }
        }
    }
}
