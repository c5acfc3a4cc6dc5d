/*
 * Emits six ToolTipsSample calls separated by five 16 dp spacers inside a lazy list item.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ToolTipsRow() {
    ToolTipsSample()
    // Only width is set, so these gaps separate the samples only when the caller lays them out
    // horizontally.
    Spacer(modifier = Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(modifier = Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(modifier = Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(modifier = Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(modifier = Modifier.width(16.dp))
    ToolTipsSample()
}
