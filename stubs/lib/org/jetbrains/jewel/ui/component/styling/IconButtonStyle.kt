// Stands in for Jewel (org.jetbrains.jewel, IntelliJ's Compose theme and decorated window library), which
// Maven Central does not serve. Own code, written from the program's calls.
package org.jetbrains.jewel.ui.component.styling

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** Colours of an icon button in its states. */
@Immutable
class IconButtonColors(
    val background: Color,
    val backgroundDisabled: Color,
    val backgroundHovered: Color,
    val backgroundPressed: Color,
    val foregroundSelectedActivated: Color,
)

/** Shape and padding of an icon button. */
@Immutable
class IconButtonMetrics(
    val cornerSize: Dp,
    val padding: PaddingValues,
)

/** Look of IconButton; the IntUi values come from `IconButtonStyle.darkTransparentBackground()` and friends. */
@Immutable
class IconButtonStyle(
    val colors: IconButtonColors,
    val metrics: IconButtonMetrics,
) {
    companion object
}

/** Colours of the speed-search popup that lists and trees show while typing. */
@Immutable
class SpeedSearchColors(
    val background: Color,
    val border: Color,
    val foreground: Color,
    val error: Color,
)

/** Look of speed search; the IntUi values come from `SpeedSearchStyle.dark()` / `light()`. */
@Immutable
class SpeedSearchStyle(
    val colors: SpeedSearchColors,
) {
    companion object
}
