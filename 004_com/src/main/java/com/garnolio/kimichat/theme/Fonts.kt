/*
 * Builds the app's base text style and the font families loaded from bundled resources, and adds
 * an extension that reinterprets a style's sizes as dp. The family builders are composable because
 * resource fonts are loaded through the composable Font call, so they can only be used inside
 * composition.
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

import kimi.shared.generated.resources.GeistMono_Italic
import kimi.shared.generated.resources.GeistMono_Regular
import kimi.shared.generated.resources.MiSansLatin_Demibold
import kimi.shared.generated.resources.MiSansLatin_Medium
import kimi.shared.generated.resources.MiSansLatin_Regular
import kimi.shared.generated.resources.PixelifySans_Regular
import kimi.shared.generated.resources.Res

import org.jetbrains.compose.resources.Font

/**
 * Built once at top level: 16sp text on a 26sp line, with the extra 10sp split evenly above and
 * below the glyphs and kept on the first and last lines as well.
 */
val DefaultTextStyle: TextStyle = TextStyle.Default.copy(
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = kimiDefaultFontFamily(),
    lineHeight = 26.sp,
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None,
    ),
)

/**
 * Only normal weight exists, upright and italic, so the requested FontStyle picks between the two
 * files.
 */
@Composable
fun codeSpanFontFamily(): FontFamily = FontFamily(
    Font(Res.font.GeistMono_Regular, FontWeight.Normal, FontStyle.Normal),
    Font(Res.font.GeistMono_Italic, FontWeight.Normal, FontStyle.Italic),
)

@Composable
fun pixelifySansFontFamily(): FontFamily = FontFamily(
    Font(Res.font.PixelifySans_Regular, FontWeight.Normal, FontStyle.Normal),
)

/**
 * Three weights map to three files: Normal, Medium and SemiBold.
 */
@Composable
fun MiSansFontFamily(): FontFamily = FontFamily(
    Font(Res.font.MiSansLatin_Regular, FontWeight.Normal, FontStyle.Normal),
    Font(Res.font.MiSansLatin_Medium, FontWeight.Medium, FontStyle.Normal),
    Font(Res.font.MiSansLatin_Demibold, FontWeight.SemiBold, FontStyle.Normal),
)

@Composable
fun TextStyle.copyToDpSize(): TextStyle {
    // Only the bare numbers are kept, so 16.sp and 26.sp reach dpAsSp as 16 and 26, dropping the
    // original sp unit.
    return this.copy(
        fontSize = this.fontSize.value.dpAsSp(),
        lineHeight = this.lineHeight.value.dpAsSp()
    )
}
