// Stands in for Jewel's decorated window (org.jetbrains.jewel.window, IntelliJ's Compose window library),
// which Maven Central does not serve. Own code, written from the program's calls: the style classes
// of the decorated window and its title bar. The IntUi values come from org.jetbrains.jewel.intui.window.styling.
package org.jetbrains.jewel.window.styling

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Colours of the window frame, when the window is active and when it is not. */
@Immutable
class DecoratedWindowColors(
    val border: Color,
    val borderInactive: Color,
) {
    companion object
}

/** Sizes of the window frame. */
@Immutable
class DecoratedWindowMetrics(
    val borderWidth: Dp,
) {
    companion object {
        fun defaults(borderWidth: Dp = 1.dp): DecoratedWindowMetrics = DecoratedWindowMetrics(borderWidth)
    }
}

/** Look of a DecoratedWindow. */
@Immutable
class DecoratedWindowStyle(
    val colors: DecoratedWindowColors,
    val metrics: DecoratedWindowMetrics,
) {
    companion object
}

/** Colours of the title bar. */
@Immutable
class TitleBarColors(
    val background: Color,
    val inactiveBackground: Color,
    val content: Color,
    val border: Color,
    val fullscreenControlButtonsBackground: Color,
) {
    companion object
}

/** Sizes of the title bar; [gradientStartX]/[gradientEndX] bound the optional gradient. */
@Immutable
class TitleBarMetrics(
    val height: Dp,
    val gradientStartX: Dp,
    val gradientEndX: Dp,
) {
    companion object {
        fun defaults(
            height: Dp = 40.dp,
            gradientStartX: Dp = (-100).dp,
            gradientEndX: Dp = 400.dp,
        ): TitleBarMetrics = TitleBarMetrics(height, gradientStartX, gradientEndX)
    }
}

/** Look of a TitleBar. */
@Immutable
class TitleBarStyle(
    val colors: TitleBarColors,
    val metrics: TitleBarMetrics,
) {
    companion object
}
