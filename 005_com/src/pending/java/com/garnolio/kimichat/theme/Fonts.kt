/*
 * Defines the shared default text style and the font families used by the theme. DefaultTextStyle
 * is a top-level value built once. The font families are composable functions because they load
 * fonts from the generated Res entries through the composable Font API. Each FontFamily matches a
 * requested weight and style to the fonts listed in it. copyToDpSize adapts any existing style
 * after the fact.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.kimiDefaultFontFamily
import com.garnolio.kimichat.ui.dpAsSp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.geistMono_Italic
import kimi.shared.generated.resources.geistMono_Regular
import kimi.shared.generated.resources.miSansLatin_Demibold
import kimi.shared.generated.resources.miSansLatin_Medium
import kimi.shared.generated.resources.miSansLatin_Regular
import kimi.shared.generated.resources.pixelifySans_Regular
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.Font

/**
 * A 26sp line height on a 16sp font leaves 10sp of leading. Center alignment splits that space
 * evenly above and below each line. Trim.None keeps the space on the first and last lines too.
 */
val DefaultTextStyle = TextStyle.Default.copy(
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = kimiDefaultFontFamily(),
    lineHeight = 26.sp,
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None
    )
)

/**
 * Only Normal weight is listed here, so italic text picks the italic file, but bold text has no
 * file of its own.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun codeSpanFontFamily() = FontFamily(
    Font(
        Res.font.geistMono_Regular,
        weight = FontWeight.Normal,
        style = FontStyle.Normal
    ),
    Font(
        Res.font.geistMono_Italic,
        weight = FontWeight.Normal,
        style = FontStyle.Italic

    )
)

/**
 * Only one face is listed, so every weight and style request resolves to this one file.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun pixelifySansFontFamily() = FontFamily(
    Font(
        Res.font.pixelifySans_Regular, weight = FontWeight.Normal, style = FontStyle.Normal
    )
)

/**
 * Normal, Medium and SemiBold each map to their own file, while Bold (700) has no entry and
 * resolves to the nearest listed weight.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun MiSansFontFamily() = FontFamily(
    Font(
        Res.font.miSansLatin_Regular,
        weight = FontWeight.Normal,
        style = FontStyle.Normal
    ),
    Font(
        Res.font.miSansLatin_Medium,
        weight = FontWeight.Medium,
        style = FontStyle.Normal
    ),
    Font(
        Res.font.miSansLatin_Demibold,
        weight = FontWeight.SemiBold,
        style = FontStyle.Normal
    )
)

// Reinterprets the numeric font size and line height as dp values.
@Composable
fun copyToDpSize(style: TextStyle): TextStyle = style.copy(
    fontSize = style.fontSize.value.dpAsSp(),
    lineHeight = style.lineHeight.value.dpAsSp()
)
