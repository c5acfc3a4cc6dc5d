// Stands in for Jewel's standalone IntUi styles (org.jetbrains.jewel.intui.standalone), which Maven Central
// does not serve. Own code, written from the program's calls; the colours follow the IntelliJ "new UI" palette.
package org.jetbrains.jewel.intui.standalone.styling

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.ui.component.styling.IconButtonColors
import org.jetbrains.jewel.ui.component.styling.IconButtonMetrics
import org.jetbrains.jewel.ui.component.styling.IconButtonStyle
import org.jetbrains.jewel.ui.component.styling.SpeedSearchColors
import org.jetbrains.jewel.ui.component.styling.SpeedSearchStyle

private val iconButtonMetrics = IconButtonMetrics(cornerSize = 4.dp, padding = PaddingValues(0.dp))

/** Dark icon button whose resting background is transparent; hover and press tint it. */
fun IconButtonStyle.Companion.darkTransparentBackground(): IconButtonStyle =
    IconButtonStyle(
        colors = IconButtonColors(
            background = Color.Transparent,
            backgroundDisabled = Color.Transparent,
            backgroundHovered = Color(0xFF393B40),
            backgroundPressed = Color(0xFF43454A),
            foregroundSelectedActivated = Color(0xFF3574F0),
        ),
        metrics = iconButtonMetrics,
    )

/** Light icon button whose resting background is transparent; hover and press tint it. */
fun IconButtonStyle.Companion.lightTransparentBackground(): IconButtonStyle =
    IconButtonStyle(
        colors = IconButtonColors(
            background = Color.Transparent,
            backgroundDisabled = Color.Transparent,
            backgroundHovered = Color(0xFFDFE1E5),
            backgroundPressed = Color(0xFFCFD1D5),
            foregroundSelectedActivated = Color(0xFF3574F0),
        ),
        metrics = iconButtonMetrics,
    )

fun SpeedSearchStyle.Companion.dark(): SpeedSearchStyle =
    SpeedSearchStyle(
        SpeedSearchColors(
            background = Color(0xFF2B2D30),
            border = Color(0xFF4E5157),
            foreground = Color(0xFFDFE1E5),
            error = Color(0xFFDB5C5C),
        )
    )

fun SpeedSearchStyle.Companion.light(): SpeedSearchStyle =
    SpeedSearchStyle(
        SpeedSearchColors(
            background = Color(0xFFFFFFFF),
            border = Color(0xFFC9CCD6),
            foreground = Color(0xFF000000),
            error = Color(0xFFE55757),
        )
    )
