package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Size style of the V2 buttons (see [ButtonSizeToken]): corner [shape], fixed [height], label
 * [textStyle], [horizontalPadding] inside the button, and whether leading/trailing icons are
 * shown.
 */
@Immutable
data class KimiButtonStyleV2(
    val shape: Shape,
    val height: Dp,
    val textStyle: TextStyle,
    val horizontalPadding: Dp,
    val showLeadingIcon: Boolean = true,
    val showTrailingIcon: Boolean = true,
) {
    /** [horizontalPadding] under the name the button composables read. */
    val paddingHorizontal: Dp
        get() = horizontalPadding
}
