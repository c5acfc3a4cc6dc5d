/*
 * Builds the chat bottom bar's input area and its send-side controls with ConstraintLayout. The
 * input area starts listening to the model's input text, pins an expand button to the bottom end,
 * and resizes the editor box depending on focus, with a background spacer that follows the
 * editor's bounds. The send area puts the more-action and send buttons in the same 28dp corner
 * slot, each shown according to the bottom bar state's action set, and floats a document
 * decoration just above them. The decoration reads the UI state from a composition local and shows
 * either the oversize document or the first selected one.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.state.ChatBottomBarAction
import com.garnolio.kimichat.chat.viewmodel.ChatModel

@Composable
private fun ChatBottomBarInputArea(modifier: Modifier = Modifier, state: ChatUiState, model: ChatModel){
    // Holds the last input type reported by the text field; it starts at null, so a first report
    // of 3 does not count as a change from 2.
    val inputTypeState = remember { mutableStateOf<Int?>(null) }
    val bottomBarState = state.bottomBarState
    // The constant key means the listener starts once when this composable enters composition and
    // is not restarted on recomposition; it is cancelled when the composable leaves.
    LaunchedEffect("dirNoPathIso") {
            bottomBarState.listenInputText(model)
    }

    ConstraintLayout(
        modifier = modifier,
    ) {
        val (bgRef, editorRef, expBtnRef) = createRefs()
        if(bottomBarState.hasFocus.value || bottomBarState.text.isNotEmpty()){

        }
        val buttonSize = 28
        // For a new conversation the margin is 12 + 12 + 28 = 52dp, otherwise 12dp; the expand
        // button and the focused editor both use it as their end margin.
        val endPadding = 12 + if (bottomBarState.isNewConversation) {
            12 + buttonSize
        } else 0
        ExpandInputBtn(
            modifier = Modifier.constrainAs(expBtnRef) {
                bottom.linkTo(parent.bottom, margin = 10.dp)
                end.linkTo(parent.end, margin = endPadding.dp)
                width = Dimension.value(28.dp)
                height = Dimension.value(28.dp)
            },
            state = state
        )

        // All four edges are tied to the editor and both dimensions fill the constraints, so this
        // spacer always covers exactly the editor's area.
        Spacer(
            modifier = Modifier
                .constrainAs(bgRef) {
                    top.linkTo(editorRef.top)
                    bottom.linkTo(editorRef.bottom)
                    start.linkTo(editorRef.start)
                    end.linkTo(editorRef.end)

                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .padding(0.dp)
        )

        Box(
            modifier = Modifier.constrainAs(editorRef) {
                bottom.linkTo(parent.bottom)
                // When focused, the editor stretches to the same end margin as the expand button.
                // When unfocused, it stops 8dp before the button and is capped at 320dp wide.
                if(bottomBarState.hasFocus.value){
                    width = Dimension.fillToConstraints
                    end.linkTo(parent.end, margin = endPadding.dp)
                }else{
                    width = Dimension.fillToConstraints.atMost(320.dp)
                    end.linkTo(expBtnRef.start, margin = 8.dp)
                }

                start.linkTo(parent.start, margin = 8.dp)
                height = Dimension.wrapContent
            }.hardwareLayer()){
            InputTextField(
                modifier = Modifier.fillMaxWidth(),
                state = state,
                textFieldState = bottomBarState.textFieldState,
                model = model,
                onFocusChanged = {
                    bottomBarState.hasFocus.value = it
                },
                onInputTypeChanged = {
                    // Report the full-screen input when the type goes from 2 to 3
                    if(inputTypeState.value == 2 && it == 3){
                        ChatTracker.fullScreenInputShow()
                    }
                    inputTypeState.value = it
                }
            )
        }
    }

}

@Composable
fun SendButtonArea(modifier: Modifier, state: ChatUiState, visible:Boolean){
    val model = state.viewModel

    ConstraintLayout(
        modifier = modifier,
    ) {
        val (moreBtnRef, sendBtnRef, decRef) = createRefs()
        // The more and send buttons get identical constraints, so they share one 28dp spot; their
        // visible flags, taken from hasAction, decide what shows there.
        Box(
            modifier = Modifier.constrainAs(moreBtnRef) {
                bottom.linkTo(parent.bottom, margin = 0.dp)
                end.linkTo(parent.end, margin = 0.dp)
                width = Dimension.value(28.dp)
                height = Dimension.value(28.dp)
            }
        ) {
            MoreActionButton(
                modifier = Modifier,
                model = model,
                visible = state.bottomBarState.hasAction(ChatBottomBarAction.MoreAction)
            )
        }

        // The decoration sits 2dp above the send button with its end aligned to it; dismissing it
        // clears tokenOverSizeTips on the model's fileModel.
        Box(
            modifier = Modifier.constrainAs(decRef){
                bottom.linkTo(sendBtnRef.top, margin = 2.dp)
                end.linkTo(sendBtnRef.end)
            }
        ) {
            ChatBottomBarDecoration(
                modifier = Modifier,
                onDismiss = {
                    model.fileModel.tokenOverSizeTips = false
                }
            )
        }

        Box(
            modifier = Modifier.constrainAs(sendBtnRef) {
                bottom.linkTo(parent.bottom, margin = 0.dp)
                end.linkTo(parent.end, margin = 0.dp)
                width = Dimension.value(28.dp)
                height = Dimension.value(28.dp)
            }
        ) {
            SendActionButton(
                modifier = Modifier,
                model = model,
                visible = state.bottomBarState.hasAction(ChatBottomBarAction.SendAction),
                state = state
            )
        }
    }
}

@Composable
fun ChatBottomBarDecoration(modifier: Modifier, onDismiss: (() -> Unit)? = null){
    val state = LocalChatUiState.current
    // The oversize tip takes precedence over selected documents. If the tip is off, this condition
    // guarantees selectedDocs is non-empty, so first() has an element to return.
    if(state.selectedDocs.isNotEmpty() || state.tokenOverSizeTips){
        val decDoc = if(state.tokenOverSizeTips){
            state.oversizeDoc
        }else{
            state.selectedDocs.first().second
        }
        DocumentDecoration(
            modifier = Modifier.then(modifier),
            doc = decDoc,
            onDismiss = onDismiss
        )
    }
}
