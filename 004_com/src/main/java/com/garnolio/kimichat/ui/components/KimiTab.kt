/*
 * Wraps material3 Tab in two overloads, one with text and icon slots and one with free column
 * content. The only change is that the default content colours come from the Kimi theme's label
 * tokens, so the tabs follow KimiTheme's light/dark switch.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * One tab of a tab row, with a [text] label and/or an [icon]; its content takes
 * [selectedContentColor] while [selected], else [unselectedContentColor].
 */
@Composable
fun KimiTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable (() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    selectedContentColor: Color = KimiComposeTheme.colors.labelsPrimary,
    unselectedContentColor: Color = KimiComposeTheme.colors.labelsTertiary,
    interactionSource: MutableInteractionSource? = null,
) {
    // Every argument passes through unchanged, so layout and ripple are material3 Tab's.
    Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        text = text,
        icon = icon,
        selectedContentColor = selectedContentColor,
        unselectedContentColor = unselectedContentColor,
        interactionSource = interactionSource,
    )
}

/** A tab whose whole [content] is given by the caller (laid out in a column). */
@Composable
fun KimiTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selectedContentColor: Color = KimiComposeTheme.colors.labelsPrimary,
    unselectedContentColor: Color = KimiComposeTheme.colors.labelsTertiary,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Tab gives content the selected or unselected colour as its content colour, but KimiText
    // never reads that. A KimiText label here needs its color set to follow selection.
    Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        selectedContentColor = selectedContentColor,
        unselectedContentColor = unselectedContentColor,
        interactionSource = interactionSource,
        content = content,
    )
}
