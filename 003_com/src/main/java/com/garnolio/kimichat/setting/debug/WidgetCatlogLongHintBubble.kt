/*
 * Shows a fixed long hint text inside a white bubble with 10dp rounded corners and 12dp horizontal
 * by 8dp vertical inner padding.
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

internal object WidgetCatlogLongHintBubble {

    val content: @Composable () -> Unit = {
        Text(
            modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(Color.White, RoundedCornerShape(10.dp)).padding(horizontal = 12.dp, vertical = 8.dp),
            text = "这是一段很长很长很长很长很长的的提示",
        )
    }
}
