package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Lays out the widgetCatlogDisabledButtons content with 16dp gaps, wrapping onto new lines when the row is too
 * narrow.
 */
internal val widgetCatlogDisabledButtonsFlow: @Composable LazyItemScope.() -> Unit = {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        content = widgetCatlogDisabledButtons
    )
}
