/*
 * Holds one resolved color per design token for a single mode, computing each value at
 * construction by calling chooseColor(mode) on the matching KdcColors entry. Every property is
 * stored through a KimiMutableState delegate and is read-only to callers, so UI code reads colors
 * from an instance rather than from KdcColors directly. Nothing in the class writes the properties
 * after construction, so showing colors for another mode means building a new instance with that
 * mode.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * Stable tells the Compose compiler that changes to this type's public properties are reported to
 * composition. Each of the 61 properties here is backed by a KimiMutableState delegate. The mode
 * parameter is used only in the initializers and is not kept as a field.
 */
@Stable
class KimiKdcColors(mode: Int) {
    /**
     * Properties initialize in declaration order, so chooseColor(mode) runs once per token from
     * top to bottom: 61 calls per instance. With the private setter, only this class may assign a
     * value, and it never does.
     */
    var labelsPrimary: Color by KimiMutableState(KdcColors.labelsPrimary.chooseColor(mode))
        private set

    var labelsSecondary: Color by KimiMutableState(KdcColors.labelsSecondary.chooseColor(mode))
        private set

    var labelsTertiary: Color by KimiMutableState(KdcColors.labelsTertiary.chooseColor(mode))
        private set

    /**
     * bgPrimary, bgPrimary90 and bgPrimary70 come from three separate KdcColors entries and none
     * is derived from another here, so editing one entry leaves the other two unchanged.
     */
    var bgPrimary: Color by KimiMutableState(KdcColors.bgPrimary.chooseColor(mode))
        private set

    var bgSecondary: Color by KimiMutableState(KdcColors.bgSecondary.chooseColor(mode))
        private set

    var bgTertiary: Color by KimiMutableState(KdcColors.bgTertiary.chooseColor(mode))
        private set

    var bgGpPrimary: Color by KimiMutableState(KdcColors.bgGpPrimary.chooseColor(mode))
        private set

    var bgGpSecondary: Color by KimiMutableState(KdcColors.bgGpSecondary.chooseColor(mode))
        private set

    var bgGpTertiary: Color by KimiMutableState(KdcColors.bgGpTertiary.chooseColor(mode))
        private set

    var colorsRed: Color by KimiMutableState(KdcColors.colorsRed.chooseColor(mode))
        private set

    var othersLightBlueBg: Color by KimiMutableState(KdcColors.othersLightBlueBg.chooseColor(mode))
        private set

    var othersLightRedBg: Color by KimiMutableState(KdcColors.othersLightRedBg.chooseColor(mode))
        private set

    var maskBgBase: Color by KimiMutableState(KdcColors.maskBgBase.chooseColor(mode))
        private set

    /**
     * maskBgToastIOS, maskBgToastAndroid and maskBgToastPC are independent entries that are all
     * resolved for every instance. This class does not pick one by platform, so the caller decides
     * which one to read.
     */
    var maskBgToastIOS: Color by KimiMutableState(KdcColors.maskBgToastIOS.chooseColor(mode))
        private set

    var separatorsS1: Color by KimiMutableState(KdcColors.separatorsS1.chooseColor(mode))
        private set

    var fillsF1: Color by KimiMutableState(KdcColors.fillsF1.chooseColor(mode))
        private set

    var fillsF2: Color by KimiMutableState(KdcColors.fillsF2.chooseColor(mode))
        private set

    var fillsF3: Color by KimiMutableState(KdcColors.fillsF3.chooseColor(mode))
        private set

    var fillsF4: Color by KimiMutableState(KdcColors.fillsF4.chooseColor(mode))
        private set

    /**
     * alwaysWhite and alwaysBlack still go through chooseColor(mode) like every other token, so
     * whether they differ between modes depends only on their KdcColors entries, not on this
     * class.
     */
    var alwaysWhite: Color by KimiMutableState(KdcColors.alwaysWhite.chooseColor(mode))
        private set

    var alwaysBlack: Color by KimiMutableState(KdcColors.alwaysBlack.chooseColor(mode))
        private set

    var maskBgDark: Color by KimiMutableState(KdcColors.maskBgDark.chooseColor(mode))
        private set

    var othersWhiteOnDarkDisabled: Color by KimiMutableState(KdcColors.othersWhiteOnDarkDisabled.chooseColor(mode))
        private set

    var maskBgToastAndroid: Color by KimiMutableState(KdcColors.maskBgToastAndroid.chooseColor(mode))
        private set

    var labelsQuaternary: Color by KimiMutableState(KdcColors.labelsQuaternary.chooseColor(mode))
        private set

    var colorsKMBlue: Color by KimiMutableState(KdcColors.colorsKMBlue.chooseColor(mode))
        private set

    var othersKMBlue10: Color by KimiMutableState(KdcColors.othersKMBlue10.chooseColor(mode))
        private set

    var alwaysTransparencyDarkFill: Color by KimiMutableState(KdcColors.alwaysTransparencyDarkFill.chooseColor(mode))
        private set

    var othersTextSelected: Color by KimiMutableState(KdcColors.othersTextSelected.chooseColor(mode))
        private set

    var maskBgLight: Color by KimiMutableState(KdcColors.maskBgLight.chooseColor(mode))
        private set

    var bgPrimary90: Color by KimiMutableState(KdcColors.bgPrimary90.chooseColor(mode))
        private set

    var alwaysTransparencyTagFill: Color by KimiMutableState(KdcColors.alwaysTransparencyTagFill.chooseColor(mode))
        private set

    var othersKMBlueDisabled: Color by KimiMutableState(KdcColors.othersKMBlueDisabled.chooseColor(mode))
        private set


    /**
     * The syntax tokens, including syntaxLiteral and syntaxMetadata further down, use the same
     * mode value as the surface and label colors, so code coloring and its background always come
     * from one selection.
     */
    var syntaxKeyword: Color by KimiMutableState(KdcColors.syntaxKeyword.chooseColor(mode))
        private set

    var syntaxString: Color by KimiMutableState(KdcColors.syntaxString.chooseColor(mode))
        private set

    var syntaxComment: Color by KimiMutableState(KdcColors.syntaxComment.chooseColor(mode))
        private set

    var syntaxMultilineComment: Color by KimiMutableState(KdcColors.syntaxMultilineComment.chooseColor(mode))
        private set

    var syntaxPunctuation: Color by KimiMutableState(KdcColors.syntaxPunctuation.chooseColor(mode))
        private set

    var syntaxMark: Color by KimiMutableState(KdcColors.syntaxMark.chooseColor(mode))
        private set

    var bgGpPrimary90: Color by KimiMutableState(KdcColors.bgGpPrimary90.chooseColor(mode))
        private set

    var bgGpSecondary90: Color by KimiMutableState(KdcColors.bgGpSecondary90.chooseColor(mode))
        private set

    var colorsPositiveGreen: Color by KimiMutableState(KdcColors.colorsPositiveGreen.chooseColor(mode))
        private set

    var othersSublayerBg: Color by KimiMutableState(KdcColors.othersSublayerBg.chooseColor(mode))
        private set

    var bgGroundPC: Color by KimiMutableState(KdcColors.bgGroundPC.chooseColor(mode))
        private set

    var maskBgToastPC: Color by KimiMutableState(KdcColors.maskBgToastPC.chooseColor(mode))
        private set


    var colorsGreen: Color by KimiMutableState(KdcColors.colorsGreen.chooseColor(mode))
        private set


    var othersBubbleBlue: Color by KimiMutableState(KdcColors.othersBubbleBlue.chooseColor(mode))
        private set

    var colorsYellow: Color by KimiMutableState(KdcColors.colorsYellow.chooseColor(mode))
        private set

    var bgPrimary70: Color by KimiMutableState(KdcColors.bgPrimary70.chooseColor(mode))
        private set

    var othersBubbleGrayPC: Color by KimiMutableState(KdcColors.othersBubbleGrayPC.chooseColor(mode))
        private set

    var bgSecondary90: Color by KimiMutableState(KdcColors.bgSecondary90.chooseColor(mode))
        private set


    var syntaxLiteral: Color by KimiMutableState(KdcColors.syntaxLiteral.chooseColor(mode))
        private set

    var syntaxMetadata: Color by KimiMutableState(KdcColors.syntaxMetadata.chooseColor(mode))
        private set

    var colorsPurple: Color by KimiMutableState(KdcColors.colorsPurple.chooseColor(mode))
        private set

    var othersUpperLightBtn: Color by KimiMutableState(KdcColors.othersUpperLightBtn.chooseColor(mode))
        private set

    /**
     * alwaysWhiteSecondary, alwaysWhiteTertiary and alwaysWhiteQuaternary are separate entries
     * rather than alpha variants of alwaysWhite computed here, so each one changes only through
     * its own KdcColors entry.
     */
    var alwaysWhiteSecondary: Color by KimiMutableState(KdcColors.alwaysWhiteSecondary.chooseColor(mode))
        private set

    var colorsOrange: Color by KimiMutableState(KdcColors.colorsOrange.chooseColor(mode))
        private set


    var othersLightOrangeBg: Color by KimiMutableState(KdcColors.othersLightOrangeBg.chooseColor(mode))
        private set

    var alwaysWhiteTertiary: Color by KimiMutableState(KdcColors.alwaysWhiteTertiary.chooseColor(mode))
        private set

    var alwaysWhiteQuaternary: Color by KimiMutableState(KdcColors.alwaysWhiteQuaternary.chooseColor(mode))
        private set


    /**
     * Like every property, bgQuaternary pairs a same-named KdcColors entry with the shared mode. A
     * token added here follows the same pattern and gets its value once, at construction.
     */
    var bgQuaternary: Color by KimiMutableState(KdcColors.bgQuaternary.chooseColor(mode))
        private set


}
