// Stands in for Jewel's standalone IntUi theme (org.jetbrains.jewel.intui.standalone), which Maven Central
// does not serve. Own code, written from the program's calls: the text styles, the dark/light theme
// definitions, the default component stylings and the IntUiTheme composable that provides them.
package org.jetbrains.jewel.intui.standalone.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import org.jetbrains.jewel.foundation.DisabledAppearanceValues
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.foundation.theme.LocalComponentStyles
import org.jetbrains.jewel.foundation.theme.LocalThemeDefinition
import org.jetbrains.jewel.foundation.theme.ThemeDefinition
import org.jetbrains.jewel.intui.standalone.styling.dark as speedSearchDark
import org.jetbrains.jewel.intui.standalone.styling.darkTransparentBackground
import org.jetbrains.jewel.intui.standalone.styling.light as speedSearchLight
import org.jetbrains.jewel.intui.standalone.styling.lightTransparentBackground
import org.jetbrains.jewel.ui.ComponentStyling
import org.jetbrains.jewel.ui.component.styling.IconButtonStyle
import org.jetbrains.jewel.ui.component.styling.SpeedSearchStyle

private val darkContentColor = Color(0xFFDFE1E5)
private val lightContentColor = Color(0xFF000000)

/** The UI text style: the system sans-serif at 13sp. */
fun JewelTheme.Companion.createDefaultTextStyle(
    lineHeight: TextUnit = 16.sp,
    fontFamily: FontFamily = FontFamily.SansSerif,
): TextStyle = TextStyle(fontFamily = fontFamily, fontSize = 13.sp, lineHeight = lineHeight)

/** The editor text style: monospace at 13sp. */
fun JewelTheme.Companion.createEditorTextStyle(
    lineHeight: TextUnit = 17.sp,
    fontFamily: FontFamily = FontFamily.Monospace,
): TextStyle = TextStyle(fontFamily = fontFamily, fontSize = 13.sp, lineHeight = lineHeight)

fun DisabledAppearanceValues.Companion.dark(): DisabledAppearanceValues =
    DisabledAppearanceValues(brightness = -70, contrast = -70, alpha = 100)

fun DisabledAppearanceValues.Companion.light(): DisabledAppearanceValues =
    DisabledAppearanceValues(brightness = 33, contrast = -35, alpha = 100)

/**
 * The IntUi dark theme. [textStyle] is another name for [defaultTextStyle] that some callers use;
 * when given it wins.
 */
fun JewelTheme.Companion.darkThemeDefinition(
    defaultTextStyle: TextStyle = JewelTheme.createDefaultTextStyle(),
    editorTextStyle: TextStyle = JewelTheme.createEditorTextStyle(),
    disabledAppearanceValues: DisabledAppearanceValues = DisabledAppearanceValues.dark(),
    contentColor: Color = darkContentColor,
    textStyle: TextStyle? = null,
): ThemeDefinition = ThemeDefinition(
    name = "IntUI Dark",
    isDark = true,
    defaultTextStyle = (textStyle ?: defaultTextStyle).let { if (it.color == Color.Unspecified) it.copy(color = contentColor) else it },
    editorTextStyle = editorTextStyle.let { if (it.color == Color.Unspecified) it.copy(color = contentColor) else it },
    contentColor = contentColor,
    disabledAppearanceValues = disabledAppearanceValues,
)

/**
 * The IntUi light theme. [textStyle] is another name for [defaultTextStyle] that some callers use;
 * when given it wins.
 */
fun JewelTheme.Companion.lightThemeDefinition(
    defaultTextStyle: TextStyle = JewelTheme.createDefaultTextStyle(),
    editorTextStyle: TextStyle = JewelTheme.createEditorTextStyle(),
    disabledAppearanceValues: DisabledAppearanceValues = DisabledAppearanceValues.light(),
    contentColor: Color = lightContentColor,
    textStyle: TextStyle? = null,
): ThemeDefinition = ThemeDefinition(
    name = "IntUI Light",
    isDark = false,
    defaultTextStyle = (textStyle ?: defaultTextStyle).let { if (it.color == Color.Unspecified) it.copy(color = contentColor) else it },
    editorTextStyle = editorTextStyle.let { if (it.color == Color.Unspecified) it.copy(color = contentColor) else it },
    contentColor = contentColor,
    disabledAppearanceValues = disabledAppearanceValues,
)

/** Adds the dark IntUi component styles (icon buttons, speed search). */
fun ComponentStyling.dark(
    iconButtonStyle: IconButtonStyle = IconButtonStyle.darkTransparentBackground(),
    speedSearchStyle: SpeedSearchStyle = SpeedSearchStyle.speedSearchDark(),
): ComponentStyling = withStyles(iconButtonStyle, speedSearchStyle)

/** Adds the light IntUi component styles (icon buttons, speed search). */
fun ComponentStyling.light(
    iconButtonStyle: IconButtonStyle = IconButtonStyle.lightTransparentBackground(),
    speedSearchStyle: SpeedSearchStyle = SpeedSearchStyle.speedSearchLight(),
): ComponentStyling = withStyles(iconButtonStyle, speedSearchStyle)

/** Adds the IntUi component styles that match the theme's dark or light mode when composed. */
fun ComponentStyling.default(): ComponentStyling =
    with { if (JewelTheme.isDark) ComponentStyling.dark() else ComponentStyling.light() }

/**
 * Provides [theme] and the styles of [styling] to [content]; the components of this library and
 * the decorated window read them.
 */
@Composable
fun IntUiTheme(
    theme: ThemeDefinition,
    styling: ComponentStyling,
    swingCompatMode: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Only the styles of [styling] reach [content] and swingCompatMode is ignored here; Jewel's
    // IntUiTheme lays the default IntUi styles under [styling] and passes the flag on.
    CompositionLocalProvider(LocalThemeDefinition provides theme) {
        val styles = styling.styles()
        CompositionLocalProvider(LocalComponentStyles provides styles, content = content)
    }
}
