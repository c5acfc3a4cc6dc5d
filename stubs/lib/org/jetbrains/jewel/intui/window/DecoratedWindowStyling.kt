// Stands in for Jewel's IntUi window integration (org.jetbrains.jewel.intui.window), which Maven Central
// does not serve. Own code, written from the program's calls.
package org.jetbrains.jewel.intui.window

import org.jetbrains.jewel.ui.ComponentStyling
import org.jetbrains.jewel.window.styling.DecoratedWindowStyle
import org.jetbrains.jewel.window.styling.TitleBarStyle

/** Adds the decorated window and title bar styles, which DecoratedWindow and TitleBar read. */
fun ComponentStyling.decoratedWindow(
    windowStyle: DecoratedWindowStyle,
    titleBarStyle: TitleBarStyle,
): ComponentStyling = withStyles(windowStyle, titleBarStyle)
