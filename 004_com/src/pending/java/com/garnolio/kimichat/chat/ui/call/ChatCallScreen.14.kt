/*
 * Shows the call page as a full-screen layer that slides up from the bottom when visible turns
 * true and back down when it turns false. Inside that layer, a view model is fetched per call id
 * and its state is collected. Both go to the private screen, which reports visibility to the view
 * model and routes back and close actions to onClose, while audio focus changes become call
 * events.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.AudioFocusListener
import com.garnolio.kimichat.chat.call.CallEventLister
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.ChatCallViewModel
import com.garnolio.kimichat.chat.viewmodel.state.CallPageParams

@Composable
fun ChatCallScreenWithAnimation(
    visible: Boolean,
    params: CallPageParams,
    controller: NavHostController,
    onClose: () -> Unit,
    lister: CallEventLister? = null
){

    // Both offsets equal the full height, so over the 300 ms tween the content starts and ends one
    // whole screen below its resting place.
    AnimatedVisibility(
        modifier = Modifier.fillMaxSize(),
        visible = visible,
        enter = slideInVertically(
            tween(300),
            initialOffsetY = { fullHeight -> fullHeight }
        ),
        exit = slideOutVertically(tween(300), targetOffsetY = { fullHeight -> fullHeight})
    ){
        // Keyed by params.id, so each call id gets its own view model, and the initializer runs
        // only when no instance exists for that key.
        val model = viewModel<ChatCallViewModel>(
            key = params.id,
            initializer = {
                ChatCallViewModel(params, lister)
            }
        )
        val androidModel = model.collectAndroidModel()
        val onEvent = model::onEvent
        ChatCallScreen(model, androidModel, onEvent, controller, { onClose() })

        // Forward audio focus changes to the call
        AudioFocusListener(
            androidModel.requestAudioFocus,
            {
                if (it) {
                    onEvent(ChatCallEvents.OnAudioFocusBack)
                } else {
                    onEvent(ChatCallEvents.OnAudioFocusLost)
                }
            }
        )
    }
}

@Composable
private fun ChatCallScreen(
    viewModel: ChatCallViewModel,
    model: ChatCallModel,
    onEvent: (ChatCallEvents) -> Unit,
    controller: NavHostController,
    onClose: () -> Unit
){
    BackHandler(model, onClose){
        onClose()
    }

    // The Unit key runs this once per entry into composition. False is sent when the content
    // leaves, which under AnimatedVisibility happens once the exit slide ends.
    DisposableEffect(Unit) {
        viewModel.onVisibleChange(true)
        onDispose {
            viewModel.onVisibleChange(false)
        }
    }

    ChatCallScreenInternal(
        controller,
        model,
        onEvent,
        {
            onClose()
        }
    )
}
