/*
 * Renders the body of a bottom sheet where the user picks reasons for disliking an item,
 * optionally types a comment, and submits both. Each reason becomes a DislikeItem. The chips read
 * each item's selected flag for their colours and forward taps back to that item's onClick. The
 * text field's content is mirrored into a String state that the submit handler reads.
 * WrapContentBottomSheet owns four MutableState holders and passes them into small private helpers
 * for reading and writing. Submitting disables the button, hands over the selected items and the
 * comment, re-enables the button, and then closes the sheet.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import com.garnolio.kimichat.theme.transparent100
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.feedback_submit
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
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
 * Minimum chip height; heightIn lets a chip grow taller if its text wraps.
 */
private val DislikeChipHeight = 32.dp

// Default submit handler for the dislike sheet; does nothing.
private val noOpDislikeSubmit: (List<DislikeItem>, String) -> Unit = { _, _ -> }

/**
 * Copies the field's hasFocus into searchFocused, which the text field border reads to choose its
 * colour.
 */
private fun onDislikeFocusChanged(searchFocused: MutableState<Boolean>, state: FocusState) {
    setDislikeFocused(searchFocused, state.hasFocus)
}

/**
 * Keeps only items whose selected flag is true when the button is pressed; with nothing selected,
 * onSubmit gets an empty list. The text is read from searchText, which stays empty when the input
 * field is hidden.
 */
private fun onDislikeSubmit(
    onSubmit: (List<DislikeItem>, String) -> Unit,
    dislikeData: List<DislikeItem>,
    onClose: () -> Unit,
    isSubmitLoading: MutableState<Boolean>,
    searchText: MutableState<String>,
    ) {
    // isSubmitLoading drives buttonEnable, so false disables the button while onSubmit runs and
    // true enables it again.
    setDislikeFlag(isSubmitLoading, false)
    onSubmit(
        dislikeData.filter { it.selected.value },
        readDislikeText(searchText),
    )
    setDislikeFlag(isSubmitLoading, true)
    // onClose runs only after onSubmit returns and the button is re-enabled.
    onClose()
}


// One selectable chip per dislike reason; selected chips are highlighted in blue.
@Composable
private fun dislikeChips(
    list: List<DislikeItem>,
    onChipToggled: (Int) -> Unit,
    
) {
    // Passes the item's position, not the item itself, so the caller must index into the same list
    // it passed in here.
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
            // The text colour follows the same selected flag as the background, so both change
            // together on one state read.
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


/**
 * These accessors read and write .value during composition, so a change to the state triggers
 * recomposition of the code that read it.
 */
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

/**
 * Body of the dislike sheet: a title with a close icon, one chip per reason, an optional comment
 * field and the submit button. Submitting hands the selected reasons and the typed comment to
 * onClick, then closes. The chips are rebuilt from reasons whenever the sheet is shown again, so
 * a new opening starts with nothing selected.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun WrapContentBottomSheet(
    enableInput: Boolean,
    reasons: List<MuteReason>,
    isVisible: Boolean,
    reportTitle: String,
    reportHint: String,
    onClick: (List<DislikeItem>, String) -> Unit = noOpDislikeSubmit,
    onClose: () -> Unit,
) {
    // Keyed on both reasons and isVisible, so a new reason list or a change in visibility rebuilds
    // every DislikeItem from scratch. An empty reasons list yields no chips.
    val dislikeData = remember(reasons, isVisible) { reasons.map { DislikeItem(content = it.content, id = it.id) } }
    // Not keyed, so this flag keeps its value across showings; it starts true, which enables the
    // button.
    val isSubmitLoading = remember { mutableStateOf(true) }
    // Keyed on isVisible, so the comment resets to empty when the sheet is hidden or shown again.
    val searchText = remember(isVisible) { mutableStateOf("") }
    // Not keyed; it only mirrors focus events from the text field.
    val searchFocused = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.bgSecondary,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .navigationBarsPadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // A 24 dp spacer, a weighted title and a 24 dp icon make the title's centre match the
        // row's centre.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Mirrors the close icon so the weighted title stays centred.
            Spacer(modifier = Modifier.width(24.dp))
            KimiText(
                reportTitle,
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
            // The close icon only calls onClose; it submits nothing.
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = "close",
                modifier = Modifier.kimiClick(onClick = { onClose() }).size(24.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // dislikeData is the same list given to dislikeChips, so the index maps to the tapped
            // chip's item.
            dislikeChips(dislikeData) { index -> dislikeData[index].onClick() }
        }
        // When input is disabled, searchText stays empty and the submitted comment is an empty
        // string.
        if (enableInput) {
            Spacer(modifier = Modifier.height(16.dp))
            // key(isVisible) discards the old field state when visibility changes. searchText
            // resets in the same pass, so the new field is seeded with an empty string.
            val textFieldState = key(isVisible) { rememberTextFieldState(readDislikeText(searchText)) }
            // After each edit, this copies the field's text into searchText, which is what the
            // hint check and the submit handler read.
            LaunchedEffect(textFieldState.text) {
                writeDislikeText(searchText, textFieldState.text.toString())
            }
            // The 0.6 dp border is transparent until searchFocused becomes true, so only a focused
            // field shows the brand-colour outline.
            KimiTextField2(
                state = textFieldState,
                modifier = Modifier.fillMaxWidth()
                    .height(120.dp)
                    .border(
                        width = 0.6.dp,
                        color = if (readDislikeFocused(searchFocused)) KimiComposeTheme.colors.brandNormal else transparent100,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(14.dp))
                    .onFocusChanged { onDislikeFocusChanged(searchFocused, it) },
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
                decorator = @Composable { innerTextField ->
                    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
                        // The hint follows the mirrored searchText rather than the field state, so
                        // it hides once the effect has copied the first character.
                        if (readDislikeText(searchText).isEmpty()) {
                            KimiText(
                                reportHint,
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = KimiComposeTheme.typography.uiT2
                            )
                        }
                        // Drawn after the hint in the same Box, so typed text and the cursor sit
                        // on top of it.
                        innerTextField()
                    }
                }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // buttonEnable reads isSubmitLoading during composition, so toggling it in onDislikeSubmit
        // recomposes the button.
        KimiButton(
            modifier = Modifier.fillMaxWidth(),
            style = KimiButtonStyle(
                text = stringResource(Res.string.feedback_submit),
                buttonEnable = readDislikeFlag(isSubmitLoading)
            ),
            onClick = { onDislikeSubmit(onClick, dislikeData, onClose, isSubmitLoading, searchText) }
        )
    }
}
