/*
 * Handles touches on the publish content area, on Android only. A press closes the at-bot list if
 * it is open, and a move hides the soft keyboard while the model reports it as shown. All state it
 * changes lives in the KimiMutableState values and the controller passed in by the caller.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.ui.components.detectMoves

internal class PublishContentPointerHandler(
    private val model: PublishViewModel.PublishModel,
    private val showAtBotList: KimiMutableState<Boolean>,
    private val replaceAtIndex: KimiMutableState<Int>,
    private val keyboardController: SoftwareKeyboardController?
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // On other platforms this returns at once, so no gesture detection runs there.
        if (isAndroid()) {
            detectMoves(
                onPress = { offset ->
                    Log.d(tag = "Publish") { "detectPress: $offset, showAtBotList=${showAtBotList.value}, isKeyboardShow=${model.isKeyboardShow}" }
                    if (showAtBotList.value) {
                        // Clears replaceAtIndex to -1 together with closing the list, so a press
                        // anywhere in the content dismisses the at-bot selection. Nothing changes
                        // when the list is already closed.
                        replaceAtIndex.value = -1
                        showAtBotList.value = false
                    }
                },
                onMove = { offset ->
                    Log.d(tag = "Publish") { "detectMoves: $offset, imeVisible=${model.isKeyboardShow}, showAtBotList=${showAtBotList.value}" }
                    // Dragging the content while the keyboard is open hides it (detectMoves reports
                    // only the position, so the gesture itself is not consumed here).
                    if (model.isKeyboardShow) {
                        // A null controller makes this a no-op. The check runs on every move
                        // event, so hide() can be called repeatedly during one drag until
                        // isKeyboardShow becomes false.
                        keyboardController?.hide()
                    }
                },
            )
        }
    }
}
