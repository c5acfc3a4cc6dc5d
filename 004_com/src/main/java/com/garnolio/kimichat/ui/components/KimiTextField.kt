package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.defaultTextStyle

/**
 * The program's value-based text field: Compose's `BasicTextField` with the app's defaults. The
 * text is drawn with [textStyle] (the app font by default); a style without a color gets the
 * theme's primary text color, and the cursor is drawn in the theme's brand color unless
 * [cursorBrush] says otherwise. [decorationBox] draws hints and frames around the inner field and
 * must call it exactly once.
 */
@Composable
fun KimiTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = defaultTextStyle,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource? = null,
    cursorBrush: Brush = SolidColor(KimiComposeTheme.colors.textBrand),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        @Composable { innerTextField -> innerTextField() },
) {
    // The style goes through kimiFieldTextStyle, so a caller's style without a color still draws
    // in the theme's primary text color. The cursor brush and decoration box pass through
    // unchanged, so a custom decorationBox that never calls innerTextField draws no editable text.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = kimiFieldTextStyle(textStyle),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = decorationBox,
    )
}

/**
 * [String] form of [KimiTextField], for fields that don't need the selection or composition of a
 * [TextFieldValue].
 */
@Composable
fun KimiTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = defaultTextStyle,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource? = null,
    cursorBrush: Brush = SolidColor(KimiComposeTheme.colors.textBrand),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        @Composable { innerTextField -> innerTextField() },
) {
    // Same forwarding as the TextFieldValue overload. Keep the two parameter lists and bodies in
    // step when a parameter is added, or the overloads start to behave differently.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = kimiFieldTextStyle(textStyle),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = decorationBox,
    )
}

/** [style] with the theme's primary text color filled in when it has none. */
@Composable
internal fun kimiFieldTextStyle(style: TextStyle): TextStyle {
    // takeOrElse keeps a specified color and only reads the theme when style.color is
    // Color.Unspecified.
    val color = style.color.takeOrElse { KimiComposeTheme.colors.textPrimary }
    // An already colored style comes back as the same instance, so no new TextStyle is built on
    // each recomposition.
    return if (color == style.color) style else style.copy(color = color)
}

/** Brush of a cursor in [color], or the theme's brand color when unspecified. */
@Composable
internal fun kimiCursorBrush(color: Color = Color.Unspecified): Brush =
    SolidColor(color.takeOrElse { KimiComposeTheme.colors.textBrand })
