// Stands in for Jewel's IntUi window styles (org.jetbrains.jewel.intui.window), which Maven Central does
// not serve. Own code, written from the program's calls; the colours follow the IntelliJ "new UI" palette.
package org.jetbrains.jewel.intui.window.styling

import androidx.compose.ui.graphics.Color
import org.jetbrains.jewel.window.styling.DecoratedWindowColors
import org.jetbrains.jewel.window.styling.DecoratedWindowMetrics
import org.jetbrains.jewel.window.styling.DecoratedWindowStyle
import org.jetbrains.jewel.window.styling.TitleBarColors
import org.jetbrains.jewel.window.styling.TitleBarMetrics
import org.jetbrains.jewel.window.styling.TitleBarStyle

fun DecoratedWindowColors.Companion.dark(
    borderColor: Color = Color(0xFF5A5D63),
    inactiveBorderColor: Color = borderColor,
): DecoratedWindowColors = DecoratedWindowColors(border = borderColor, borderInactive = inactiveBorderColor)

fun DecoratedWindowColors.Companion.light(
    borderColor: Color = Color(0xFF5A5D6B),
    inactiveBorderColor: Color = borderColor,
): DecoratedWindowColors = DecoratedWindowColors(border = borderColor, borderInactive = inactiveBorderColor)

fun DecoratedWindowStyle.Companion.dark(
    colors: DecoratedWindowColors = DecoratedWindowColors.dark(),
    metrics: DecoratedWindowMetrics = DecoratedWindowMetrics.defaults(),
): DecoratedWindowStyle = DecoratedWindowStyle(colors, metrics)

fun DecoratedWindowStyle.Companion.light(
    colors: DecoratedWindowColors = DecoratedWindowColors.light(),
    metrics: DecoratedWindowMetrics = DecoratedWindowMetrics.defaults(),
): DecoratedWindowStyle = DecoratedWindowStyle(colors, metrics)

/** Dark title bar colours. */
fun TitleBarColors.Companion.dark(
    backgroundColor: Color = Color(0xFF2B2D30),
    inactiveBackground: Color = Color(0xFF393B40),
    contentColor: Color = Color(0xFFDFE1E5),
    borderColor: Color = Color(0xFF1E1F22),
    fullscreenControlButtonsBackground: Color = Color(0xFF575A5C),
): TitleBarColors = TitleBarColors(
    background = backgroundColor,
    inactiveBackground = inactiveBackground,
    content = contentColor,
    border = borderColor,
    fullscreenControlButtonsBackground = fullscreenControlButtonsBackground,
)

/** Light title bar colours with the dark header of the IntelliJ light theme. */
fun TitleBarColors.Companion.light(
    backgroundColor: Color = Color(0xFF27282E),
    inactiveBackground: Color = Color(0xFF383A42),
    contentColor: Color = Color(0xFFFFFFFF),
    borderColor: Color = Color(0xFFEBECF0),
    fullscreenControlButtonsBackground: Color = Color(0xFF7A7B80),
): TitleBarColors = TitleBarColors(
    background = backgroundColor,
    inactiveBackground = inactiveBackground,
    content = contentColor,
    border = borderColor,
    fullscreenControlButtonsBackground = fullscreenControlButtonsBackground,
)

/** Light title bar colours with a light header. */
fun TitleBarColors.Companion.lightWithLightHeader(
    backgroundColor: Color = Color(0xFFF7F8FA),
    inactiveBackground: Color = Color(0xFFEBECF0),
    contentColor: Color = Color(0xFF000000),
    borderColor: Color = Color(0xFFEBECF0),
    fullscreenControlButtonsBackground: Color = Color(0xFFDADEE3),
): TitleBarColors = TitleBarColors(
    background = backgroundColor,
    inactiveBackground = inactiveBackground,
    content = contentColor,
    border = borderColor,
    fullscreenControlButtonsBackground = fullscreenControlButtonsBackground,
)

fun TitleBarStyle.Companion.dark(
    colors: TitleBarColors = TitleBarColors.dark(),
    metrics: TitleBarMetrics = TitleBarMetrics.defaults(),
): TitleBarStyle = TitleBarStyle(colors, metrics)

fun TitleBarStyle.Companion.light(
    colors: TitleBarColors = TitleBarColors.light(),
    metrics: TitleBarMetrics = TitleBarMetrics.defaults(),
): TitleBarStyle = TitleBarStyle(colors, metrics)

fun TitleBarStyle.Companion.lightWithLightHeader(
    colors: TitleBarColors = TitleBarColors.lightWithLightHeader(),
    metrics: TitleBarMetrics = TitleBarMetrics.defaults(),
): TitleBarStyle = TitleBarStyle(colors, metrics)
