/*
 * Defines the app's palette as one shared object of read-only Colors pairs, each built with a dark
 * and a light Compose Color. Most values are written as 0xAARRGGBB, so the top byte is alpha and
 * the rest is RGB. The pairs are created once, when the object is first touched, and are only read
 * after that. Which of the two values a screen uses is left to the code that reads the pair.
 */
package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color

object KdcColors {

    /**
     * Label tiers keep one base per mode and differ only in alpha: white at 0xD6 (214/255, about
     * 84%) for dark and black at 0xE5 (about 90%) for light, and the secondary, tertiary and
     * quaternary labels step the alpha down.
     */
    val labelsPrimary = Colors(
        dark = Color(0xD6FFFFFF),
        light = Color(0xE5000000)
    )

    val labelsSecondary = Colors(
        dark = Color(0x8EFFFFFF),
        light = Color(0x99000000)
    )

    val labelsTertiary = Colors(
        dark = Color(0x6BFFFFFF),
        light = Color(0x72000000)
    )

    /**
     * Background tiers are opaque; the dark side lightens from 0x111111 to 0x1F1F1F to 0x292929,
     * while the light side alternates between white and 0xF5F5F5.
     */
    val bgPrimary = Colors(
        dark = Color(0xFF111111),
        light = Color(0xFFFFFFFF)
    )

    val bgSecondary = Colors(
        dark = Color(0xFF1F1F1F),
        light = Color(0xFFF5F5F5)
    )

    val bgTertiary = Colors(
        dark = Color(0xFF292929),
        light = Color(0xFFFFFFFF)
    )

    /**
     * The Gp set keeps the dark values of bgPrimary to bgTertiary but swaps the light ones, so the
     * Gp primary is gray 0xF5F5F5 and the Gp secondary is white.
     */
    val bgGpPrimary = Colors(
        dark = Color(0xFF111111),
        light = Color(0xFFF5F5F5)
    )

    val bgGpSecondary = Colors(
        dark = Color(0xFF1F1F1F),
        light = Color(0xFFFFFFFF)
    )

    val bgGpTertiary = Colors(
        dark = Color(0xFF292929),
        light = Color(0xFFF5F5F5)
    )

    val colorsRed = Colors(
        dark = Color(0xFFFF4756),
        light = Color(0xFFFF3849)
    )

    /** 状态、标识色 **/

    val colorsGreen = Colors(
        dark = Color(0xFF32FF7D),
        light = Color(0xFF32FF7D)
    )
    /**
     * Green and yellow use the same value in both modes, so switching theme does not change them.
     */
    val colorsYellow = Colors(
        dark = Color(0xFFFFD230),
        light = Color(0xFFFFD230)
    )

    /** 特殊语义 **/
    val colorsPositiveGreen = Colors(
        dark = Color(0xFF16C456),
        light = Color(0xFF16C456)
    )
    /**
     * The blue RGBs 0x1A88FF for dark and 0x1783FF for light are reused below, at lower alpha, by
     * othersKMBlue10, othersKMBlueDisabled and othersTextSelected.
     */
    val colorsKMBlue = Colors(
        dark = Color(0xFF1A88FF),
        light = Color(0xFF1783FF)
    )

    val othersSublayerBg = Colors(
        dark = Color(0x0FFFFFFF),
        light = Color(0x14000000)
    )

    /**
     * In dark mode this is the same opaque 0x292929 as bgTertiary, so only the light side is blue.
     */
    val othersBubbleBlue = Colors(
        dark = Color(0xFF292929),
        light = Color(0xFF1783FF)
    )
    val othersBubbleGrayPC = Colors(
        dark = Color(0xFF292929),
        light = Color(0xFFF5F5F5)
    )

    /**
     * Only the dark side is translucent (0x66, 40%); the light side is opaque white.
     */
    val othersWhiteOnDarkDisabled = Colors(
        dark = Color(0x66FFFFFF),
        light = Color(0xFFFFFFFF)
    )

    /**
     * Alpha 0x19 is 25/255, about 10%; the disabled blue below uses 0x66 (40%) and the text
     * selection uses 0x33 (20%) on the same blues.
     */
    val othersKMBlue10 = Colors(
        dark = Color(0x191A88FF),
        light = Color(0x191783FF)
    )
    val othersKMBlueDisabled = Colors(
        dark = Color(0x661A88FF),
        light = Color(0x661783FF)
    )

    val othersTextSelected = Colors(
        dark = Color(0x331A88FF),
        light = Color(0x331783FF)
    )

    /**
     * The light tinted backgrounds mostly use 0x19 (about 10%) over their accent RGB, while yellow
     * uses 0x33 (20%).
     */
    val othersLightRedBg = Colors(
        dark = Color(0x19FF5252),
        light = Color(0x19FF4D4D)
    )

    val othersLightGreenBg = Colors(
        dark = Color(0x1916C456),
        light = Color(0x1916C456)
    )

    val othersLightYellowBg = Colors(
        dark = Color(0x33FFD230),
        light = Color(0x33FFC800)
    )

    val othersLightOrangeBg = Colors(
        dark = Color(0x19FF9F0A),
        light = Color(0x19FF9500)
    )

    /**
     * Unlike the tints above, this one is opaque in both modes.
     */
    val othersLightBlueBg = Colors(
        dark = Color(0xFF1E2A38),
        light = Color(0xFFE8F3FF)
    )

    /** 遮罩、蒙层 **/
    val maskBgBase = Colors(
        dark = Color(0x99000000),
        light = Color(0x66000000)
    )
    /**
     * Masks are black with alpha; the base mask is denser in dark mode (0x99, 60%) than in light
     * (0x66, 40%), and this lighter mask drops to 0x4C and 0x19.
     */
    val maskBgLight = Colors(
        dark = Color(0x4C000000),
        light = Color(0x19000000)
    )
    val maskBgGray = Colors(
        dark = Color(0xE5303030),
        light = Color(0xE5303030)
    )
    val maskBgDark = Colors(
        dark = Color(0x99000000),
        light = Color(0x99000000)
    )
    /**
     * The iOS toast is 90% opaque, while the Android and PC toasts below are fully opaque.
     */
    val maskBgToastIOS = Colors(
        dark = Color(0xE5595959),
        light = Color(0xE5444444)
    )
    val maskBgToastAndroid = Colors(
        dark = Color(0xFF595959),
        light = Color(0xFF444444)
    )
    val maskBgToastPC = Colors(
        dark = Color(0xFF404040),
        light = Color(0xFF2B2B2B)
    )


    /**
     * Continues the label alpha steps: 0x42 (about 26%) for dark and 0x4C (about 30%) for light.
     */
    val labelsQuaternary = Colors(
        dark = Color(0x42FFFFFF),
        light = Color(0x4C000000)
    )

    /** 分割线 **/
    val separatorsS1 = Colors(
        dark = Color(0x1EFFFFFF),
        light = Color(0x21000000)
    )

    /** 填充色 **/
    val fillsF1 = Colors(
        dark = Color(0x0CFFFFFF),
        light = Color(0x07000000)
    )
    /**
     * Fills F1 to F4 rise in alpha; for dark they are 0x0C, 0x19, 0x2D and 0x3F, about 5%, 10%,
     * 18% and 25%.
     */
    val fillsF2 = Colors(
        dark = Color(0x19FFFFFF),
        light = Color(0x0C000000)
    )
    val fillsF3 = Colors(
        dark = Color(0x2DFFFFFF),
        light = Color(0x26000000)
    )
    val fillsF4 = Colors(
        dark = Color(0x3FFFFFFF),
        light = Color(0x3F000000)
    )

    /** 固定色透明（不受主题影响）**/

    val alwaysTransparencyDarkFill = Colors(
        dark = Color(0x99000000),
        light = Color(0x99000000)
    )

    val alwaysTransparencyTagFill = Colors(
        dark = Color(0xB2454545),
        light = Color(0xB2454545)
    )

    /**
     * Although it sits among the fixed colors, this one varies by mode: it is bgTertiary at alpha
     * 0xE5.
     */
    val bgTertiary90 = Colors(
        dark = Color(0xE5292929),
        light = Color(0xE5FFFFFF)
    )

    val alwaysTransparencyWhite15 = Colors(
        dark = Color(0x26FFFFFF),
        light = Color(0x26FFFFFF)
    )

    /**
     * Alpha 0xE5 gives about 90%, but the dark RGB here is 0x121212 while bgGpPrimary uses
     * 0x111111, so the two are not exactly the same base.
     */
    val bgGpPrimary90 = Colors(
        dark = Color(0xE5121212),
        light = Color(0xE5F5F5F5)
    )

    val bgGpSecondary90 = Colors(
        dark = Color(0xE51F1F1F),
        light = Color(0xE5FFFFFF)
    )

    /**
     * The dark RGB 0x121212 matches bgGpPrimary90 rather than bgPrimary's 0x111111.
     */
    val bgPrimary90 = Colors(
        dark = Color(0xE5121212),
        light = Color(0xE5FFFFFF)
    )

    val bgSecondary90 = Colors(
        dark = Color(0xE51F1F1F),
        light = Color(0xE5F5F5F5)
    )

    val bgQuaternary = Colors(
        dark = Color(0xFF4D4D4D),
        light = Color(0xFFFFFFFF)
    )
    /**
     * Alpha 0xB2 is 178/255, about 70%, over the same bases as bgPrimary90.
     */
    val bgPrimary70 = Colors(
        dark = Color(0xB2121212),
        light = Color(0xB2FFFFFF)
    )

    val alwaysWhite = Colors(
        dark = Color.White,
        light = Color.White
    )

    /**
     * The fixed white tiers reuse the dark-mode label alphas 0xD6, 0x8E and 0x6B in both modes.
     */
    val alwaysWhiteSecondary = Colors(
        dark = Color(0xD6FFFFFF),
        light = Color(0xD6FFFFFF)
    )

    val alwaysWhiteTertiary = Colors(
        dark = Color(0x8EFFFFFF),
        light = Color(0x8EFFFFFF)
    )

    val alwaysWhiteQuaternary = Colors(
        dark = Color(0x6BFFFFFF),
        light = Color(0x6BFFFFFF)
    )

    /**
     * Named arguments let light come first, and the result is the same as a dark-first call.
     */
    val alwaysBlack = Colors(
        light = Color.Black, dark = Color.Black
    )

    /**
     * Syntax colors are opaque and differ per mode; the comment and multiline comment entries hold
     * identical values.
     */
    val syntaxKeyword = Colors(
        dark = Color(0xFFD55FDE),
        light = Color(0xFFA626A4)
    )

    val syntaxString = Colors(
        dark = Color(0xFF89CA78),
        light = Color(0xFF50A14F)
    )

    val syntaxComment = Colors(
        dark = Color(0xFF5C6370),
        light = Color(0xFFA1A1A1)
    )

    val syntaxMultilineComment = Colors(
        dark = Color(0xFF5C6370),
        light = Color(0xFFA1A1A1)
    )

    val syntaxPunctuation = Colors(
        dark = Color(0xFFEF596F),
        light = Color(0xFFE45649)
    )

    val syntaxMark = Colors(
        dark = Color(0xFF2BBAC5),
        light = Color(0xFF526FFF)
    )

    val syntaxLiteral = Colors(
        dark = Color(0xFFD19A66),
        light = Color(0xFF986801)
    )

    val syntaxMetadata = Colors(
        dark = Color(0xFFE5C07B),
        light = Color(0xFFC18401)
    )
    val colorsPurple = Colors(
        dark = Color(0xFFA16BFF),
        light = Color(0xFF985FFB)
    )

    val colorsOrange = Colors(
        dark = Color(0xFFFF9F0A),
        light = Color(0xFFFF9500)
    )


    /**
     * An opaque ground color: 0x161717 for dark and 0xF9FBFC for light.
     */
    val bgGroundPC = Colors(
        dark = Color(0xFF161717),
        light = Color(0xFFF9FBFC)
    )
}
