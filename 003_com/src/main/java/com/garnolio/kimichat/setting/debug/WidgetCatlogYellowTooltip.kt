/*
 * Shows a fixed long Chinese tooltip text on a yellow chip with 8dp rounded corners, used to check
 * left, centre and right placement.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object WidgetCatlogYellowTooltip {
    @Composable
    operator fun invoke() {
        Text(
            "我是 一个特别长的tooltip，用来展示左中右的展现效果",
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color.Yellow, RoundedCornerShape(8.dp))
                .padding(10.dp)
        )
    }
}
