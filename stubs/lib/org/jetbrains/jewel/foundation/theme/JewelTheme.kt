// Stands in for Jewel (org.jetbrains.jewel, IntelliJ's Compose theme and decorated window library), which
// Maven Central does not serve. Own code, written from the program's calls: the theme definition and
// the composition locals that IntUiTheme fills and the components read.
package org.jetbrains.jewel.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import org.jetbrains.jewel.foundation.DisabledAppearanceValues

/** Entry point of the theme: its companion carries the theme helpers (as extensions) and getters. */
class JewelTheme private constructor() {
    companion object {
        /** The definition given to the nearest IntUiTheme. */
        val themeDefinition: ThemeDefinition
            @Composable @ReadOnlyComposable get() = LocalThemeDefinition.current

        val isDark: Boolean
            @Composable @ReadOnlyComposable get() = LocalThemeDefinition.current.isDark

        val contentColor: Color
            @Composable @ReadOnlyComposable get() = LocalThemeDefinition.current.contentColor

        val defaultTextStyle: TextStyle
            @Composable @ReadOnlyComposable get() = LocalThemeDefinition.current.defaultTextStyle

        val editorTextStyle: TextStyle
            @Composable @ReadOnlyComposable get() = LocalThemeDefinition.current.editorTextStyle

        /** The component style of type [T] that the current styling provides, if any. */
        @Composable
        @ReadOnlyComposable
        inline fun <reified T : Any> providedStyle(): T? = LocalComponentStyles.current[T::class.java] as? T
    }
}

/** Everything a theme fixes that is not a component style. */
@Immutable
class ThemeDefinition(
    val name: String,
    val isDark: Boolean,
    val defaultTextStyle: TextStyle,
    val editorTextStyle: TextStyle,
    val contentColor: Color,
    val disabledAppearanceValues: DisabledAppearanceValues,
)

/**
 * Outside an IntUiTheme this stub yields a light default definition, unlike Jewel, which throws
 * because no theme definition was provided.
 */
val LocalThemeDefinition = staticCompositionLocalOf {
    ThemeDefinition(
        name = "Default",
        isDark = false,
        defaultTextStyle = TextStyle.Default,
        editorTextStyle = TextStyle.Default,
        contentColor = Color.Black,
        disabledAppearanceValues = DisabledAppearanceValues(brightness = 33, contrast = -35, alpha = 100),
    )
}

/** Component styles keyed by their class, as resolved from the current ComponentStyling. */
val LocalComponentStyles = staticCompositionLocalOf<Map<Class<*>, Any>> { emptyMap() }

/** Colour for text and icons that name none; the title bar sets it to its content colour. */
val LocalContentColor = compositionLocalOf { Color.Unspecified }
