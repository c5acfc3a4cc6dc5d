package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.defaultTextStyle

/**
 * The program's state-based text field: Compose's `BasicTextField(TextFieldState)` with the app's
 * defaults (app font, theme text color when [textStyle] has none, brand-colored cursor).
 *
 * With [isAutoFocus] the field asks for focus once, when it first enters the composition, so the
 * caret is ready in it (the modifier may carry its own focusRequester as well).
 * [keyboardActionHandler] receives the IME action; [onTextLayout] is called with a getter for the
 * latest layout whenever it changes.
 */
@Composable
fun KimiTextField2(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    isAutoFocus: Boolean = false,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    inputTransformation: InputTransformation? = null,
    textStyle: TextStyle = defaultTextStyle,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActionHandler: KeyboardActionHandler? = null,
    lineLimits: TextFieldLineLimits = TextFieldLineLimits.Default,
    onTextLayout: (Density.(getResult: () -> TextLayoutResult?) -> Unit)? = null,
    interactionSource: MutableInteractionSource? = null,
    cursorBrush: Brush = SolidColor(KimiComposeTheme.colors.textBrand),
    outputTransformation: OutputTransformation? = null,
    decorator: TextFieldDecorator? = null,
    scrollState: ScrollState = rememberScrollState(),
) {
    // Remembered so the same requester survives recompositions. It is built even without auto
    // focus, but it is attached to the field only when isAutoFocus is set.
    val focusRequester = remember { FocusRequester() }
    // The focusRequester modifier is appended after the caller's modifier. A caller's own
    // focusRequester in modifier keeps working alongside it.
    BasicTextField(
        state = state,
        modifier = if (isAutoFocus) modifier.focusRequester(focusRequester) else modifier,
        enabled = enabled,
        readOnly = readOnly,
        inputTransformation = inputTransformation,
        textStyle = kimiFieldTextStyle(textStyle),
        keyboardOptions = keyboardOptions,
        onKeyboardAction = keyboardActionHandler,
        lineLimits = lineLimits,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        outputTransformation = outputTransformation,
        decorator = decorator,
        scrollState = scrollState,
    )
    if (isAutoFocus) {
        // Keyed on Unit, the request runs once each time this block enters the composition. If
        // isAutoFocus turns from false to true later, it runs at that point. Requesting focus on a
        // requester not yet attached to a node throws, which runCatching absorbs.
        LaunchedEffect(Unit) {
            // The field may not be attached yet on the very first frame; a failed request is
            // harmless, the user can still click into the field.
            runCatching { focusRequester.requestFocus() }
        }
    }
}
