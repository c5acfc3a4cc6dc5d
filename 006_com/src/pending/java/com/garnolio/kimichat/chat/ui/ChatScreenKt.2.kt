/*
 * Renders the chat tab: an error or loading screen when the model asks for one, otherwise a
 * centered column with a weighted box above the bottom bar. The box stacks the chat list, a
 * jump-to-bottom control and the bottom bar decoration, and the bottom bar with shadow sits
 * beneath it. The model chooses the branch and is passed to every child along with onEvent.
 * tipsVisible is shared state: the decoration reads its value, and the bottom bar writes it
 * through a remembered callback.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.blur.BlurState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.enableBlur
import com.garnolio.kimichat.ui.components.PressAndHoldStatus
import com.garnolio.kimichat.ui.components.detectMoves

import kotlinx.coroutines.CoroutineScope

// Lays out the chat list, the bottom bar and the jump-to-bottom control.
@Composable
private fun ChatTab(
    values: PaddingValues,
    model: ChatModel,
    scope: CoroutineScope,
    pressAndHoldState: MutableState<PressAndHoldStatus>,
    tipsVisible: MutableState<Boolean>,
    blurState: BlurState,
    onEvent: (Event) -> Unit,
    navController: NavHostController,
    drawerController: DrawerController
) {
    // The error check comes first, so when both showError and showLoading are true the error
    // screen is shown.
    when {
        model.showError() -> {
            ErrorScreen(model, onEvent)
        }
        model.showLoading() -> {
            LoadingScreen()
        }
        else -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val keyboardController = LocalSoftwareKeyboardController.current
                val focusManager = LocalFocusManager.current
                // Width is capped at WidgetWidthSize.BIG. The padding values are applied here only
                // when blur is off, while ChatList receives them as pads in both cases.
                val modifier = Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize().then(
                    if (enableBlur()) {
                        Modifier
                    } else {
                        Modifier.padding(values)
                    }
                )
                // Remembered per model. Off Android the block does nothing and returns at once. On
                // Android a tap anywhere in the box dismisses the input popup tips.
                val pointerInput = remember(model) {
                    val block: suspend PointerInputScope.() -> Unit =  {
                        if(isAndroid())detectMoves(onTap = {
                             model.dismissInputPopupTips()
                        }, onUp = {})
                    }
                    block
                }
                // Built once with no keys, so it keeps the model, focus manager, keyboard
                // controller and scope it first captured. On other platforms composed adds
                // nothing, and isPhone is always true whenever chatListClickable is reached.
                val chatListModifier = remember {
                    Modifier.fillMaxSize().composed {
                        //Single tap to close the input window is only supported on Android
                        if(isAndroid())
                            then(chatListClickable(isPhone = isAndroid()
                            , model = model
                            , focusManager = focusManager, keyboardController = keyboardController, scope = scope))
                        else Modifier
                    }
                }
                // The 1f weight with fill lets the box take whatever height the column has left
                // after the bottom bar is measured. Its children are drawn in order, so the
                // controls after ChatList draw over the list.
                Box(
                    modifier = modifier.pointerInput(Unit,pointerInput)
                        .weight(weight = 1f, fill = true),
                    contentAlignment = Alignment.TopStart
                ) {
                    ChatList(
                        modifier = chatListModifier,
                        blurState = blurState,
                        model = model,
                        onEvent = onEvent,
                        pads = values
                    )
                    // Centered horizontally and lifted 40dp above the box's bottom edge, so it
                    // sits above the decoration area.
                    JumpToBottom(
                        modifier = Modifier.padding(bottom = 40.dp).align(Alignment.BottomCenter),
                        model = model,
                        onEvent = onEvent
                    )
                    // Receives only the current tipsVisible value, so reading it here makes this
                    // composable update whenever the bottom bar changes the tips state.
                    ChatBottomBarDecoration(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        navController = navController,
                        model = model,
                        tipsVisible = tipsVisible.value,
                        pressAndHoldState = pressAndHoldState,
                        onEvent = onEvent
                    )
                }
                // Keyed on the state holder, so the same lambda instance is reused across
                // recompositions and the bottom bar does not get a new parameter each time.
                val callback = remember(tipsVisible) {
                    {b:Boolean->tipsVisible.value = b}
                }
                // Placed after the weighted box in the column, so it is laid out at the bottom
                // under the list area.
                ChatBottomBarWithShadow(
                    model = model,
                    onEvent = onEvent,
                    navController = navController,
                    changeTips = callback,
                    pressAndHoldState = pressAndHoldState
                    ,drawerController = drawerController
                )

            }
        }
    }
}
