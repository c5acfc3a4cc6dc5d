/*
 * Shows a full-screen report form with a centred title, a tall bordered text field and a submit
 * button, and calls onSubmit with the typed text. The field's own state is copied into the
 * remembered string `text`, and the placeholder, the button's enabled flag and the submitted value
 * are all read from that copy. Submitting goes through onReportSubmitClicked, which checks and
 * then clears canSubmit, calls onSubmit and then `close`. `close` clears focus before calling
 * onDismiss, and it also runs when a tap reaches the outer box.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.transparent100
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_submit
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun reportView(
    onDismiss: () -> Unit,
    maxHeight: Dp,
    onSubmit: (String) -> Unit,
    title: String,
    placeholder: String
) {
    // Starts true and only onReportSubmitClicked sets it false; nothing here sets it back, so
    // after one submit the button stays disabled for as long as this composition lives.
    val canSubmit = remember { mutableStateOf(true) }
    // Copy of the field's content, kept as a plain String so that the decorator, the button and
    // the submit handler can read it without touching the TextFieldState.
    val text = remember { mutableStateOf("") }
    // Picks the field's border colour: brandNormal while focused, transparent otherwise.
    val focused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Keyed on focusManager and onDismiss, so the same lambda is reused across recompositions.
    // This keeps the pointerInput below, which is keyed on it, from restarting its tap detection
    // on every frame.
    val close = remember(focusManager, onDismiss) {
        {
            focusManager.clearFocus()
            onDismiss()
        }
    }
    val focusRequester = remember { FocusRequester() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Taps only: a clickable here also took the Space key that the text field lets
            // through, and closed the view while a reason was typed.
            .pointerInput(close) { detectTapGestures { close() } },
        contentAlignment = Alignment.TopStart
    ) {
        // imePadding lifts the column's content above the on-screen keyboard while it is shown.
        Column(
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgTertiary)
                .fillMaxSize()
                .imePadding()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // The 24.dp spacers on both sides and the weighted title centre the text in the row
            // width minus 48.dp.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.width(24.dp))
                KimiText(
                    text = title,
                    style = KimiComposeTheme.typography.uiT2Emphasized.copy(lineHeight = TextUnit.Unspecified),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
                Spacer(modifier = Modifier.width(24.dp))
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The initial text is read only when the state is first remembered; after that, data
            // flows from the field into `text` and never back.
            val textFieldState = rememberTextFieldState(text.readText())
            // Restarts whenever the field's content changes and copies it into `text`. Because the
            // effect runs after composition, the placeholder and button pick up an edit one
            // recomposition later.
            LaunchedEffect(textFieldState.text) {
                text.writeText(textFieldState.text.toString())
            }
            // The 156.dp covers the spacers (24 + 24 + 24 + 12 = 84.dp) plus the title row and the
            // button, so maxHeight = 600.dp gives a 444.dp field. A maxHeight below 156.dp would
            // give a negative height.
            KimiTextField2(
                state = textFieldState,
                modifier = Modifier.fillMaxWidth()
                    .height(maxHeight - 156.dp)
                    .border(
                        width = 0.6.dp,
                        color = if (focused.readFlag()) KimiComposeTheme.colors.brandNormal else transparent100,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(14.dp))
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        onReportFocusChanged(focused, it)
                    },
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 28.sp
                ),
                cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
                decorator = @Composable { innerTextField ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Spacer(modifier = Modifier.width(16.dp))
                        Box(modifier = Modifier.weight(1f)) {
                            // The placeholder is drawn in the same box as innerTextField and
                            // before it, so the cursor sits on top of the hint until the first
                            // character arrives.
                            if (text.readText().isEmpty()) {
                                KimiText(
                                    text = placeholder,
                                    style = KimiComposeTheme.typography.uiT2.copy(fontSize = 16.sp),
                                    color = KimiComposeTheme.colors.textSecondary,
                                )
                            }
                            innerTextField()
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            )
            Spacer(modifier = Modifier.height(24.dp))
            val submitText = stringResource(Res.string.feedback_submit)
            // canSubmit and text are remembered state objects, so the lambda, rebuilt only when
            // onSubmit or close change, still reads their current values at click time.
            KimiButton(
                onClick = remember(onSubmit, close) { { onReportSubmitClicked(onSubmit, close, canSubmit, text) } },
                modifier = Modifier,
                style = KimiButtonStyle(
                    text = submitText,
                    buttonEnable = canSubmit.readFlag() && text.readText().isNotEmpty()
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Submit of the report view: sends the typed text once and closes the view. canSubmit drops to
 * false first, so a second tap before the view is gone sends nothing.
 */
private fun onReportSubmitClicked(
    onSubmit: (String) -> Unit,
    close: () -> Unit,
    canSubmit: MutableState<Boolean>,
    text: MutableState<String>,
) {
    // Repeats the button's enabled check, so a click delivered while the button is disabled, or
    // with empty text, sends nothing.
    if (!canSubmit.readFlag() || text.readText().isEmpty()) return
    canSubmit.writeFlag(false)
    // onSubmit runs before close, so the caller receives the text before onDismiss is called.
    onSubmit(text.readText())
    close()
}

/**
 * Writes go through these small accessors so the state reads and writes in this view are easy to
 * find.
 */
private fun MutableState<String>.writeText(value: String) {
    this.value = value
}

private fun MutableState<String>.readText() = value

private fun MutableState<Boolean>.writeFlag(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readFlag(): Boolean = value
