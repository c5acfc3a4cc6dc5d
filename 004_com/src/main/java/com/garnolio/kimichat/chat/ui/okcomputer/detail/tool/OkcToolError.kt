/*
 * Shows a centered error state for a tool block: an error icon above a small tertiary-colored
 * caption. The caption takes the tool's own message only when the tool flags an error, and
 * otherwise falls back to a fixed word.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.error
import org.jetbrains.compose.resources.painterResource

@Composable
fun OkcToolError(block: Block?) {
    // If any step in the chain is null, the fixed "Error" is shown. That covers a missing block, a
    // missing tool, a tool whose isError is false, an empty contents list and a null first text.
    // Only the first content entry is read. For example, an erroring tool with contents
    // ["timeout", "retry"] shows "timeout".
    val error = block?.tool?.takeIf { it.isError }?.contents?.firstOrNull()?._text ?: "Error"
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription keeps screen readers from announcing the icon. The caption
        // below carries the message.
        Icon(
            painter = painterResource(Res.drawable.error),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp),
            tint = KimiComposeTheme.colors.labelsTertiary
        )
        // Puts a fixed 12dp gap between the 48dp icon and the caption.
        Spacer(Modifier.height(12.dp))
        Text(
            text = error,
            fontFamily = pixelifySansFontFamily(),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            ),
        )
    }
}
