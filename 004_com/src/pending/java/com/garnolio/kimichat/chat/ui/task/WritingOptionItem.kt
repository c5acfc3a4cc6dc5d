/*
 * Supplies the content of one lazy list item per index: the option at that index is paired with
 * the value already chosen for it in writingTaskState.optionsResult and shown as a modal MenuBox,
 * whose clicks reach onWritingOpt through WritingOptionClick.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.state.WritingTaskState

private class WritingOptionItem(
    val items: List<WritingPreferences.Option>,
    val writingTaskState: WritingTaskState,
    val inputAreaIn: InputAreaIn,
    val onWritingOpt: (WritingPreferences.Option) -> Unit,
    val options: List<WritingPreferences.Option>,
) : @Composable (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val li = items[index]
        // The first pair whose key equals this option wins; with no match the menu gets an empty
        // string.
        val selectedOption =
            writingTaskState.optionsResult.firstOrNull { it.first == li }?.second ?: ""

        MenuBox(
            optionName = selectedOption,
            level = li.name,
            isModal = true,
            menuShow = false,
            isFullScreen = inputAreaIn == InputAreaIn.FullScreenInput,
            items = li.items,
            callback = WritingOptionClick(onWritingOpt, li)
        )
        // With three options, only index 2 gets the 8dp trailing spacer; an empty options list
        // gives lastIndex -1, so no spacer is added.
        if (index == options.lastIndex) {
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
