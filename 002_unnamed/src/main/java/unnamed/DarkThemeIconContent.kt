/*
 * Draws the icon_ask drawable so it fills its parent, with the tint chosen by the theme.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_ask

import org.jetbrains.compose.resources.painterResource

@Composable
fun DarkThemeIconContent(isDarkTheme: Boolean) {
    Icon(
        painter = painterResource(Res.drawable.icon_ask),
        contentDescription = "kimi",
        modifier = Modifier.fillMaxSize(),
        tint = if (isDarkTheme) {
            // An unspecified tint applies no colour filter, so dark theme shows the drawable's own
            // colours while light theme paints it black.
            Color.Unspecified
        } else {
            Color.Black
        },
    )
}
