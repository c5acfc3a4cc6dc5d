// Stands in for Jewel's IconButton (org.jetbrains.jewel.ui.component), which Maven Central does not serve.
// Own code, written from the program's calls: IconButton(onClick, modifier) { icon }. The look comes
// from the IconButtonStyle that IntUiTheme provides.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.styling.IconButtonColors
import org.jetbrains.jewel.ui.component.styling.IconButtonMetrics
import org.jetbrains.jewel.ui.component.styling.IconButtonStyle

/** The icon button style of the current theme, or a light transparent one. */
private val fallbackIconButtonStyle = IconButtonStyle(
    colors = IconButtonColors(
        background = Color.Transparent,
        backgroundDisabled = Color.Transparent,
        backgroundHovered = Color(0xFFDFE1E5),
        backgroundPressed = Color(0xFFCFD1D5),
        foregroundSelectedActivated = Color(0xFF3574F0),
    ),
    metrics = IconButtonMetrics(cornerSize = 4.dp, padding = PaddingValues(0.dp)),
)

/**
 * A small button around an icon: rounded, with the style's hover and press backgrounds; the
 * content is centred.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: IconButtonStyle = JewelTheme.providedStyle<IconButtonStyle>() ?: fallbackIconButtonStyle,
    content: @Composable BoxScope.() -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    val pressed by interaction.collectIsPressedAsState()
    val background = when {
        !enabled -> style.colors.backgroundDisabled
        pressed -> style.colors.backgroundPressed
        hovered -> style.colors.backgroundHovered
        else -> style.colors.background
    }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(style.metrics.cornerSize))
            .background(background)
            .hoverable(interaction, enabled)
            .clickable(
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(style.metrics.padding),
        contentAlignment = Alignment.Center,
        content = content,
    )
}
