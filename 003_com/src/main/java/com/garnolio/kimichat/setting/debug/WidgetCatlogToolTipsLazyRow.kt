package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Horizontally scrolling row holding one item, widgetCatlogToolTipsSamples; the top content padding spaces it
 * from the previous list item.
 */
internal val widgetCatlogToolTipsLazyRow: @Composable LazyItemScope.() -> Unit = {
    LazyRow(
        contentPadding = PaddingValues(top = 16.dp),
        content = { item(content = widgetCatlogToolTipsSamples) })
}
