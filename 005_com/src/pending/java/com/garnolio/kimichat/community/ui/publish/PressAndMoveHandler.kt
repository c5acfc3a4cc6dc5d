/*
 * Pointer input handler for the publish screen that works on Android only. It closes the bot
 * picker on a press and hides the soft keyboard when a move happens while the model reports the
 * keyboard shown. It shares showAtBotList and replaceAtIndex with updateAtBotList and reads
 * model.isKeyboardShow, which that function writes.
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

class PressAndMoveHandler(
    private val model: PublishViewModel.PublishModel,
    private val showAtBotList: KimiMutableState<Boolean>,
    private val replaceAtIndex: KimiMutableState<Int>,
    private val keyboardController: SoftwareKeyboardController?
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // On other platforms no gesture detection is installed and the handler returns at once.
        if (isAndroid()) {
            detectMoves(
                onDown = { pos ->
                    Log.d("Publish") { "detectPress: $pos, showAtBotList=${showAtBotList.value}, isKeyboardShow=${model.isKeyboardShow}" }
                    if (showAtBotList.value) {
                        // Both are reset together so replaceAtIndex stays -1 whenever the picker
                        // is closed.
                        replaceAtIndex.value = -1
                        showAtBotList.value = false
                    }
                },
                onMoved = { pos, event ->
                    Log.d("Publish") { "detectMoves: $pos, event, imeVisible=${model.isKeyboardShow}, showAtBotList=${showAtBotList.value}" }
                    if (model.isKeyboardShow) {
                        // The controller may be null, in which case no keyboard is hidden but the
                        // move is still consumed.
                        keyboardController?.hide()
                        // Marks every pointer change consumed, so handlers that check consumption
                        // ignore this move.
                        event.changes.forEach { it.consume() }
                    }
                }
            )
        }
    }
}
