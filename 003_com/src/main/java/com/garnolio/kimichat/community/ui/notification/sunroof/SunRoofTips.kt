/*
 * Shows the sun roof widget tip as a single Text whose string comes from the generated Res
 * catalogue through stringResource, styled with the theme's primary label colour.
 */
package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.sun_roof_widget_tips
import org.jetbrains.compose.resources.stringResource

@Composable
fun SunRoofTips() {
    // With wrap-content sizing, the padding makes the composable 24dp wider and 16dp taller than
    // the text it lays out.
    Text(
        text = stringResource(resource = Res.string.sun_roof_widget_tips),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KdcTextStyles.markdownB3Content
    )
}
