/*
 * Lists the app's colour tokens, each a Colors pair of two ARGB Color values. Every token fixes
 * both of its values here. Some tokens are alpha variants of others that keep the same RGB.
 */
package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color

object KdcColors {
    val labelsPrimary = Colors(Color(0xD6FFFFFF), Color(0xE5000000))
    val labelsSecondary = Colors(Color(0x8EFFFFFF), Color(0x99000000))
    /**
     * Keeps the RGB of colorsKBlue and sets alpha to 0x66, about 40% opacity (102/255).
     */
    val othersKBlueDisabled = Colors(Color(0x66427BFF), Color(0x66356BFD))
    val colorsKBlue = Colors(Color(0xFF427BFF), Color(0xFF356BFD))
    val labelsTertiary = Colors(Color(0x6BFFFFFF), Color(0x72000000))
    val colorsKMBlue = Colors(Color(0xFF1A88FF), Color(0xFF1783FF))
    val labelsQuaternary = Colors(Color(0x42FFFFFF), Color(0x4C000000))
    val fillsF2 = Colors(Color(0x19FFFFFF), Color(0x0C000000))
    val fillsF1 = Colors(Color(0x0CFFFFFF), Color(0x07000000))
    val othersTextSelected = Colors(Color(0x331A88FF), Color(0x331783FF))
    val fillsF3 = Colors(Color(0x2DFFFFFF), Color(0x26000000))
    val bgPrimary = Colors(Color(0xFF1A1A1A), Color(0xFFFFFFFF))
    val bgSecondary = Colors(Color(0xFF2B2B2B), Color(0xFFF6F6F6))
    val bgTertiary = Colors(Color(0xFF333333), Color(0xFFFFFFFF))
    val bgGpPrimary = Colors(Color(0xFF1A1A1A), Color(0xFFF6F6F6))
    val bgGpSecondary = Colors(Color(0xFF2B2B2B), Color(0xFFFFFFFF))
    val bgGpTertiary = Colors(Color(0xFF333333), Color(0xFFF6F6F6))
    /**
     * Unlike the other disabled tokens, only the first value is translucent here; the second is
     * fully opaque white.
     */
    val othersWhiteOnDarkDisabled = Colors(Color(0x66FFFFFF), Color(0xFFFFFFFF))
    val labelsLink = Colors(Color(0xFF87A6CB), Color(0xFF0754AD))
    val colorsRed = Colors(Color(0xFFFF4756), Color(0xFFFF3849))
    val othersLightBlueBg = Colors(Color(0xFF22293A), Color(0xFFE9F0FF))
    val othersLightRedBg = Colors(Color(0x19FF5252), Color(0x19FF4D4D))
    val maskBgBase = Colors(Color(0x99000000), Color(0x4C000000))
    val maskBgLight = Colors(Color(0x4C000000), Color(0x19000000))
    /**
     * The same value is in both slots, so this mask looks the same whichever value Colors uses;
     * alwaysWhite, alwaysBlack and the alwaysTransparency tokens follow the same pattern.
     */
    val maskBgDark = Colors(Color(0xCC000000), Color(0xCC000000))
    val alwaysWhite = Colors(Color(0xFFFFFFFF), Color(0xFFFFFFFF))
    val alwaysBlack = Colors(Color(0xFF000000), Color(0xFF000000))
    /**
     * Uses bgPrimary's RGB at alpha 0xE5, about 90% (229/255), which matches the suffix.
     */
    val bgPrimary90 = Colors(Color(0xE51A1A1A), Color(0xE5FFFFFF))
    val othersKMBlueDisabled = Colors(Color(0x661A88FF), Color(0x661783FF))
    val maskBgToastIOS = Colors(Color(0xE5595959), Color(0xE5444444))
    val maskBgToastAndroid = Colors(Color(0xFF595959), Color(0xFF444444))
    val separatorsS1 = Colors(Color(0x1EFFFFFF), Color(0x21000000))
    /**
     * Alpha 0x19 is about 10% (25/255) and alpha 0xCC in the next token is 80% (204/255). Both
     * keep colorsKMBlue's RGB values.
     */
    val othersKMBlue10 = Colors(Color(0x191A88FF), Color(0x191783FF))
    val othersKMBlue80 = Colors(Color(0xCC1A88FF), Color(0xCC1783FF))
    val alwaysTransparencyDarkMask = Colors(Color(0x99000000), Color(0x99000000))
    val alwaysTransparencyTagMask = Colors(Color(0xB2454545), Color(0xB2454545))
    val fillsF4 = Colors(Color(0x3FFFFFFF), Color(0x3F000000))
}
