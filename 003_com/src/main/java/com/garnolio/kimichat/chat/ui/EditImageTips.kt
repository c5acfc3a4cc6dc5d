/*
 * Shows the localized edit-image hint as body text inside a small rounded bubble, using theme
 * colors and typography.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit_image_tips
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun EditImageTips() {
    // Modifier order matters: the clip and background come before the padding, so the 12 dp
    // horizontal and 8 dp vertical inset sits inside the tinted rounded box rather than outside
    // it.
    Text(
        text = stringResource(Res.string.edit_image_tips),
        modifier = Modifier.clip(RoundedCornerShape(10.dp))
            .background(
                color = KimiComposeTheme.colors.bgGpSecondary90,
                shape = RoundedCornerShape(10.dp)
            ).padding(horizontal = 12.dp, vertical = 8.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.markdownB3Content,
    )
}
