/*
 * Renders a tappable PPT-generation entry for a chat message, using the theme's ppt accent colour
 * on the bubble surface. It prints to standard output when the entry for a message id enters and
 * leaves composition. Taps go to the caller's onClick, which does nothing by default; being
 * private, it can only be called from this file.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_ai_ppt_gen
import kimi.composeapp.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.painterResource

// Draws the one-tap "generate PPT" entry for a message: a bordered,
// clickable row with an icon, a label and an arrow.
@Composable
private fun AIPptGenerate(item: MessageItem, onClick: () -> Unit = {}) {
    // Keyed on item.id, so the start message prints on first composition and again whenever the id
    // changes; onDispose prints when the entry leaves composition, or for the old id just before
    // the effect restarts for a new one.
    DisposableEffect(item.id) {
        println("DisposableEffect: ${item.id} is composed")
        onDispose {
            println("DisposableEffect: ${item.id} is disposed")
        }
    }

    // Modifier order sets the geometry: the 12dp top padding comes before background and border,
    // so the gap lies outside the rounded box. The 12/8dp padding comes before noRippleClickable,
    // so taps only register inside the padded content area.
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .background(
                color = KimiComposeTheme.colors.bubbleSurface,
                shape = RoundedCornerShape(12.dp)
            )
            .border(
                width = 1.dp,
                color = KimiComposeTheme.colors.ppt,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .noRippleClickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 18dp icon, the label and the 16dp arrow all use the same ppt colour as the border.
        Icon(
            painter = painterResource(Res.drawable.icon_ai_ppt_gen),
            contentDescription = "",
            modifier = Modifier.size(18.dp),
            tint = KimiComposeTheme.colors.ppt
        )
        // The 4dp horizontal padding spaces the label from both icons, and FontWeight(600) is
        // semibold.
        KimiText(
            text = "一键生成PPT",
            modifier = Modifier.padding(horizontal = 4.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.ppt,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 22.sp
            )
        )
        // icon_arrow_right
        Icon(
            painter = painterResource(Res.drawable.icon_arrow_right),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = KimiComposeTheme.colors.ppt
        )
    }

}
