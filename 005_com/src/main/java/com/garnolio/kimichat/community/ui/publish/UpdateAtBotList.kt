/*
 * Keeps the @-mention bot picker in step with the caret in the post text field. When the keyboard
 * is up and nothing is selected, an '@' just before the caret opens the picker with every bot.
 * While it is open, the text between the last '@' and the caret filters bots by case-insensitive
 * name prefix. A space in that range, no '@', or no match closes it. replaceAtIndex holds the '@'
 * position while open and -1 once closed, and atList is the list shown.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.publish.PublishViewModel

fun updateAtBotList(
    model: PublishViewModel.PublishModel,
    imeVisible: Boolean,
    contentTextFieldState: TextFieldState,
    atList: SnapshotStateList<MentionedUser>,
    atBotList: List<MentionedUser>,
    showAtBotList: KimiMutableState<Boolean>,
    replaceAtIndex: KimiMutableState<Int>
) {
    Log.d("Publish") { "selection: ${contentTextFieldState.selection}, imeVisible=$imeVisible" }

    // Stored on every call, even when the rest is skipped; PressAndMoveHandler reads it to decide
    // whether a move hides the keyboard.
    model.isKeyboardShow = imeVisible

    if (imeVisible) {
        val selection = contentTextFieldState.selection
        // A ranged selection leaves the picker state unchanged.
        if (selection.start == selection.end) {
            if (!showAtBotList.value) {
                // Opens only when the character right before the caret is '@'; for "hi @" with the
                // caret at 4, replaceAtIndex becomes 3.
                if (selection.end > 0 && contentTextFieldState.text[selection.end - 1] == '@') {
                    replaceAtIndex.value = selection.end - 1
                    showAtBotList.value = true
                    atList.clear()
                    atList.addAll(atBotList)
                }
            } else {
                // Searches only the text before the caret, so an '@' after the caret is ignored.
                val index = if (selection.end > 0) {
                    contentTextFieldState.text.subSequence(
                        startIndex = 0,
                        endIndex = selection.end
                    ).lastIndexOf('@')
                } else {
                    -1
                }
                Log.d("Publish") { "index: $index, ${selection.end}" }
                // No '@' before the caret closes the picker.
                if (index < 0 || index >= selection.end) {
                    replaceAtIndex.value = -1
                    showAtBotList.value = false
                } else {
                    // The first space after the '@' ends the mention if it lies before the caret;
                    // for "@ab c" with the caret at 5, the space at 3 closes the picker.
                    val whiteSpaceIndex = contentTextFieldState.text.indexOf(' ', index)
                    if (whiteSpaceIndex > index && whiteSpaceIndex < selection.end) {
                        Log.d("Publish") { "whiteSpaceIndex: $whiteSpaceIndex, ${selection.end}" }
                        replaceAtIndex.value = -1
                        showAtBotList.value = false
                    } else {
                        Log.d("Publish") { "showAtBotList: ${showAtBotList.value}" }
                        // The query is the text between the '@' and the caret; for "@Ki" with the
                        // caret at 3, names starting with "ki" in any case are kept.
                        if (index + 1 < selection.end) {
                            val filteredAtBotList = atBotList.filter {
                                Log.d("Publish") { "item: ${it.name} ${contentTextFieldState.text.subSequence(index + 1, selection.end)}, ${it.name.startsWith(contentTextFieldState.text.subSequence(index + 1, selection.end).toString(), true)}" }
                                it.name.startsWith(contentTextFieldState.text.subSequence(index + 1, selection.end).toString(), true)
                            }
                            atList.clear()
                            atList.addAll(filteredAtBotList)
                            Log.d("Publish") { "atList: $atList" }
                            // No match closes the picker and puts every bot back in atList.
                            if (filteredAtBotList.isEmpty()) {
                                replaceAtIndex.value = -1
                                showAtBotList.value = false
                                atList.clear()
                                atList.addAll(atBotList)
                            } else {
                                replaceAtIndex.value = index
                            }
                        } else {
                            // With the caret directly after the '@', the query is empty and every
                            // bot is shown.
                            replaceAtIndex.value = index
                            atList.clear()
                            atList.addAll(atBotList)
                        }
                    }
                }
            }
        }
    }
}
