package com.garnolio.kimichat.com.moonshot.kimichat.ui.menu

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One entry of a Kimi drop-down menu. The entry's label is given as [text] or as [content]
 * (callers use either name); [content] defaults to [text].
 */
@Composable
fun KimiDropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable () -> Unit = {},
    content: @Composable () -> Unit = text,
) {
    // Only [content] reaches the menu item, so a caller that passes both [text] and [content] has
    // its [text] ignored.
    DropdownMenuItem(
        text = content,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
    )
}
