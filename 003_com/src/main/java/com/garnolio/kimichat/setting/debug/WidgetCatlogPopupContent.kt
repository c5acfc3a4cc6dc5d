/*
 * Provides the body of a sample popup: one bold 16sp text line inside a Column padded by 10dp on
 * every side.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.ui.components.KimiText

internal val widgetCatlogPopupContent: @Composable () -> Unit = {
    Column(
        Modifier
            .padding(10.dp)
    ) {
        // The colour is hard-coded to black instead of read from KimiComposeTheme, so the text
        // stays black whatever theme colours are active.
        KimiText(
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            ), text = "这是一个Popup"
        )
    }
}
