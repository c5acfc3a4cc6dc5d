package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable

/**
 * This is a minimum height, so chips with wrapped text grow taller.
 */
private val DislikeChipHeight = 32.dp

// Default submit handler for the dislike sheet; does nothing.
private val noOpDislikeSubmit: (List<DislikeItem>, String) -> Unit = { _, _ -> }

/**
 * hasFocus is true when this node or any child has focus, so focus inside the field counts.
 */
private fun onDislikeFocusChanged(searchFocused: MutableState<Boolean>, state: FocusState) {
    setDislikeFocused(searchFocused, state.hasFocus)
}

private fun onDislikeSubmit(
    onSubmit: (List<DislikeItem>, String) -> Unit,
    dislikeData: List<DislikeItem>,
    onClose: () -> Unit,
    isSubmitLoading: MutableState<Boolean>,
    searchText: MutableState<String>,
    ) {
    setDislikeFlag(isSubmitLoading, false)
    // Only chips whose selected state is true are passed, so the list is empty when nothing is
    // picked. The search text is passed as typed and may be empty.
    onSubmit(
        dislikeData.filter { it.selected.value },
        readDislikeText(searchText),
    )
    setDislikeFlag(isSubmitLoading, true)
    // The sheet closes only after onSubmit returns, so the handler still sees the current
    // selection and text.
    onClose()
}


// One selectable chip per dislike reason; selected chips are highlighted in blue.
@Composable
private fun dislikeChips(
    list: List<DislikeItem>,
    onChipToggled: (Int) -> Unit,
    
) {
    // The callback gets the chip's position in list, so the toggle handler must index the same
    // list in the same order.
    list.forEachIndexed { index, dislike ->
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .heightIn(min = DislikeChipHeight)
                .wrapContentWidth()
                .background(if (dislike.selected.value) KimiComposeTheme.colors.othersKMBlue10 else KimiComposeTheme.colors.fillsF1)
                .roundRippleClickable(cornerRadius = 8.dp) { onChipToggled(index) },
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                text = dislike.content,
                color = if (dislike.selected.value) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Start,
                style = KimiComposeTheme.typography.uiB2,
            )
        }
    }
}


private fun readDislikeFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setDislikeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}


private fun readDislikeText(state: MutableState<String>): String = state.value

private fun writeDislikeText(state: MutableState<String>, value: String) {
    state.value = value
}


private fun readDislikeFocused(state: MutableState<Boolean>): Boolean = state.value

private fun setDislikeFocused(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
