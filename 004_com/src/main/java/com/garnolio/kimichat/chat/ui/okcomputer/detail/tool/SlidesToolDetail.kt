/*
 * Shows a centered, fixed completion notice for a slides tool block: a theme-tinted icon stacked
 * above a short caption in the pixel-style font.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.pix_ppt
import org.jetbrains.compose.resources.painterResource

@Composable
fun SlidesToolDetail(block: ToolBlock) {
    // Filling the available space and centering on both axes keeps the icon and caption in the
    // middle of the detail area, whatever its size.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null contentDescription marks the icon as decorative for accessibility services, and
        // the tint recolors it with the same tertiary label color as the caption.
        Image(
            painter = painterResource(Res.drawable.pix_ppt),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            colorFilter = ColorFilter.tint(KimiComposeTheme.colors.labelsTertiary)
        )

        // Sets a 12dp gap between the 48dp icon and the caption.
        Spacer(modifier = Modifier.height(12.dp))

        // The caption is a fixed English string, and the fontFamily passed here is applied
        // together with the TextStyle.
        Text(
            text = "PPT generation completed",
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            ),
            fontFamily = pixelifySansFontFamily()
        )
    }
}
