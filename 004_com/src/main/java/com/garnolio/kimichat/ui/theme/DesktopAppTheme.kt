/*
 * Wraps desktop content in a Jewel IntUiTheme whose look follows the darkTheme flag.
 * DesktopAppTheme picks a light or dark theme definition, window style and title bar style. It
 * fills the window and title bar backgrounds from KdcColors.bgPrimary and joins them with the
 * component styling from defaultKimiStyling before rendering content inside the theme.
 */
package com.garnolio.kimichat.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.isDarkTheme
import org.jetbrains.jewel.foundation.DisabledAppearanceValues
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.intui.standalone.styling.darkTransparentBackground
import org.jetbrains.jewel.intui.standalone.styling.lightTransparentBackground
import org.jetbrains.jewel.intui.standalone.styling.dark
import org.jetbrains.jewel.intui.standalone.styling.light
import org.jetbrains.jewel.intui.standalone.theme.createDefaultTextStyle
import org.jetbrains.jewel.intui.standalone.theme.createEditorTextStyle
import org.jetbrains.jewel.intui.standalone.theme.dark
import org.jetbrains.jewel.intui.standalone.theme.light
import org.jetbrains.jewel.intui.standalone.theme.darkThemeDefinition
import org.jetbrains.jewel.intui.standalone.theme.lightThemeDefinition
import org.jetbrains.jewel.intui.standalone.theme.IntUiTheme
import org.jetbrains.jewel.intui.window.decoratedWindow
import org.jetbrains.jewel.intui.window.styling.dark
import org.jetbrains.jewel.intui.window.styling.light
import org.jetbrains.jewel.intui.window.styling.lightWithLightHeader
import org.jetbrains.jewel.ui.ComponentStyling
import org.jetbrains.jewel.ui.component.styling.IconButtonStyle
import org.jetbrains.jewel.ui.component.styling.SpeedSearchStyle
import org.jetbrains.jewel.window.styling.DecoratedWindowColors
import org.jetbrains.jewel.window.styling.DecoratedWindowMetrics
import org.jetbrains.jewel.window.styling.DecoratedWindowStyle
import org.jetbrains.jewel.window.styling.TitleBarColors
import org.jetbrains.jewel.window.styling.TitleBarStyle

@Composable
fun DesktopAppTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit,
) {

    // Both branches below share these default and editor text styles; only the disabled appearance
    // values change with the mode.
    val darkTextStyle = JewelTheme.Companion.createDefaultTextStyle()
    val darkEditorStyle = JewelTheme.Companion.createEditorTextStyle()

    val definition = if (darkTheme) {
        JewelTheme.Companion.darkThemeDefinition(
            defaultTextStyle = darkTextStyle,
            editorTextStyle = darkEditorStyle,
            disabledAppearanceValues = DisabledAppearanceValues.Companion.dark()
        )
    } else {
        JewelTheme.Companion.lightThemeDefinition(
            defaultTextStyle = darkTextStyle,
            editorTextStyle = darkEditorStyle,
            disabledAppearanceValues = DisabledAppearanceValues.Companion.light()
        )
    }

    // Built from the Companion receiver; see defaultKimiStyling for how light or dark component
    // styles are chosen.
    val styling = ComponentStyling.Companion.defaultKimiStyling()

    // The window background is KdcColors.bgPrimary in the matching mode, so the frame matches the
    // app's primary background.
    val windowStyle = if (darkTheme) {
        DecoratedWindowStyle.Companion.dark(
            DecoratedWindowColors.Companion.dark(
                KdcColors.bgPrimary.dark
            ),
            DecoratedWindowMetrics.Companion.defaults(0.dp)
        )
    } else {
        DecoratedWindowStyle.Companion.light(
            DecoratedWindowColors.Companion.light(
                KdcColors.bgPrimary.light
            ),
            DecoratedWindowMetrics.Companion.defaults(0.dp)
        )
    }

    // All three title bar backgrounds, including the fullscreen control button area and the
    // inactive state, use the same bgPrimary colour, so the bar keeps its tone when the window
    // loses focus.
    val titleBarStyle = if (darkTheme) {
        TitleBarStyle.Companion.dark(
            TitleBarColors.Companion.dark(
                fullscreenControlButtonsBackground = KdcColors.bgPrimary.dark,
                backgroundColor = KdcColors.bgPrimary.dark,
                inactiveBackground = KdcColors.bgPrimary.dark
            )
        )
    } else {
        // Light mode uses the light-header title bar variant, fed the light bgPrimary colour.
        TitleBarStyle.Companion.lightWithLightHeader(
            TitleBarColors.Companion.lightWithLightHeader(
                fullscreenControlButtonsBackground = KdcColors.bgPrimary.light,
                backgroundColor = KdcColors.bgPrimary.light,
                inactiveBackground = KdcColors.bgPrimary.light
            )
        )
    }
    // decoratedWindow attaches the window and title bar styles to the component styling, so
    // decorated window parts inside content draw with them.
    IntUiTheme(
        theme = definition,
        styling = styling.decoratedWindow(
            windowStyle = windowStyle,
            titleBarStyle = titleBarStyle
        )
    ) {
        content()
    }
}

/**
 * Chooses icon button and speed search styles for the current mode, with transparent icon button
 * backgrounds.
 */
@Composable
private fun ComponentStyling.defaultKimiStyling(): ComponentStyling =
    with {
        // The mode comes from isDarkTheme(), not from DesktopAppTheme's darkTheme argument, so
        // this styling follows that call even when the argument differs.
        val isDark = isDarkTheme()
        // Keyed on isDark, so the styling is rebuilt only when the mode flips and is reused across
        // other recompositions.
        remember(isDark) {
            if (isDark) {
                dark(
                    iconButtonStyle = IconButtonStyle.Companion.darkTransparentBackground(),
                    speedSearchStyle = SpeedSearchStyle.Companion.dark()
                )
            } else {
                light(
                    iconButtonStyle = IconButtonStyle.Companion.lightTransparentBackground(),
                    speedSearchStyle = SpeedSearchStyle.Companion.light()
                )
            }
        }
    }
