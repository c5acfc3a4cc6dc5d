/*
 * Holds the app's named theme colors in one object. Every property is resolved once, at
 * construction, by asking the KdcColors entry of the same name to choose its Color for the given
 * mode. Each property is delegated to KimiMutableState, so reads go through that holder rather
 * than a plain backing field. Setters are private and nothing in the class assigns them, so
 * callers can read the colors but not replace them, and a different mode means building a new
 * instance.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.common.state.KimiMutableState

@Stable
class KimiKdcColors(
    mode: Int
) {
    /**
     * Each entry follows the same pattern: the matching KdcColors token is resolved for mode and
     * the result seeds the state holder. Adding a color means adding a token there and a matching
     * pair of lines here.
     */
    var labelsPrimary by KimiMutableState(KdcColors.labelsPrimary.chooseColor(mode))
    /**
     * The private setter keeps assignment inside this class, so outside code only reads the value.
     */
    private set
    var labelsSecondary by KimiMutableState(KdcColors.labelsSecondary.chooseColor(mode))
    private set
    var labelsTertiary by KimiMutableState(KdcColors.labelsTertiary.chooseColor(mode))
    private set
    var bgPrimary by KimiMutableState(KdcColors.bgPrimary.chooseColor(mode))
    private set
    var bgSecondary by KimiMutableState(KdcColors.bgSecondary.chooseColor(mode))
    private set
    var bgTertiary by KimiMutableState(KdcColors.bgTertiary.chooseColor(mode))
    private set
    var bgGpPrimary by KimiMutableState(KdcColors.bgGpPrimary.chooseColor(mode))
    private set
    var bgGpSecondary by KimiMutableState(KdcColors.bgGpSecondary.chooseColor(mode))
    private set
    var bgGpTertiary by KimiMutableState(KdcColors.bgGpTertiary.chooseColor(mode))
    private set
    var colorsRed by KimiMutableState(KdcColors.colorsRed.chooseColor(mode))
    private set
    var othersLightBlueBg by KimiMutableState(KdcColors.othersLightBlueBg.chooseColor(mode))
    private set
    var othersLightRedBg by KimiMutableState(KdcColors.othersLightRedBg.chooseColor(mode))
    private set
    var maskBgBase by KimiMutableState(KdcColors.maskBgBase.chooseColor(mode))
    private set
    /**
     * Entries whose names differ only by suffix, such as maskBgToastIOS, maskBgToastAndroid and
     * maskBgToastPC, are separate tokens, each resolved on its own. This class never picks among
     * them; callers choose which one to read.
     */
    var maskBgToastIOS by KimiMutableState(KdcColors.maskBgToastIOS.chooseColor(mode))
    private set
    var separatorsS1 by KimiMutableState(KdcColors.separatorsS1.chooseColor(mode))
    private set
    var fillsF1 by KimiMutableState(KdcColors.fillsF1.chooseColor(mode))
    private set
    var fillsF2 by KimiMutableState(KdcColors.fillsF2.chooseColor(mode))
    private set
    var fillsF3 by KimiMutableState(KdcColors.fillsF3.chooseColor(mode))
    private set
    var fillsF4 by KimiMutableState(KdcColors.fillsF4.chooseColor(mode))
    private set
    /**
     * alwaysWhite and alwaysBlack still go through chooseColor(mode) like every other entry, so
     * whatever keeps them fixed across modes lives in the token, not here.
     */
    var alwaysWhite by KimiMutableState(KdcColors.alwaysWhite.chooseColor(mode))
    private set
    var alwaysBlack by KimiMutableState(KdcColors.alwaysBlack.chooseColor(mode))
    private set
    var maskBgDark by KimiMutableState(KdcColors.maskBgDark.chooseColor(mode))
    private set
    var othersWhiteOnDarkDisabled by KimiMutableState(KdcColors.othersWhiteOnDarkDisabled.chooseColor(mode))
    private set
    var maskBgToastAndroid by KimiMutableState(KdcColors.maskBgToastAndroid.chooseColor(mode))
    private set
    var labelsQuaternary by KimiMutableState(KdcColors.labelsQuaternary.chooseColor(mode))
    private set
    var colorsKMBlue by KimiMutableState(KdcColors.colorsKMBlue.chooseColor(mode))
    private set
    var othersKMBlue10 by KimiMutableState(KdcColors.othersKMBlue10.chooseColor(mode))
    private set
    var alwaysTransparencyDarkFill by KimiMutableState(KdcColors.alwaysTransparencyDarkFill.chooseColor(mode))
    private set
    var othersTextSelected by KimiMutableState(KdcColors.othersTextSelected.chooseColor(mode))
    private set
    var maskBgLight by KimiMutableState(KdcColors.maskBgLight.chooseColor(mode))
    private set
    /**
     * Names with a numeric suffix, such as bgPrimary90 and bgPrimary70, are their own KdcColors
     * tokens rather than values derived from bgPrimary here. Changing bgPrimary's token therefore
     * does not move them.
     */
    var bgPrimary90 by KimiMutableState(KdcColors.bgPrimary90.chooseColor(mode))
    private set
    var alwaysTransparencyTagFill by KimiMutableState(KdcColors.alwaysTransparencyTagFill.chooseColor(mode))
    private set
    var othersKMBlueDisabled by KimiMutableState(KdcColors.othersKMBlueDisabled.chooseColor(mode))
    private set
    /**
     * The syntax entries are resolved the same way as the others and are not grouped, so code that
     * needs a full set must read each one by name.
     */
    var syntaxKeyword by KimiMutableState(KdcColors.syntaxKeyword.chooseColor(mode))
    private set
    var syntaxString by KimiMutableState(KdcColors.syntaxString.chooseColor(mode))
    private set
    var syntaxComment by KimiMutableState(KdcColors.syntaxComment.chooseColor(mode))
    private set
    var syntaxMultilineComment by KimiMutableState(KdcColors.syntaxMultilineComment.chooseColor(mode))
    private set
    var syntaxPunctuation by KimiMutableState(KdcColors.syntaxPunctuation.chooseColor(mode))
    private set
    var syntaxMark by KimiMutableState(KdcColors.syntaxMark.chooseColor(mode))
    private set
    /**
     * bgGpPrimary90 and bgGpSecondary90 pair with bgGpPrimary and bgGpSecondary by name only;
     * nothing in this class ties their values together.
     */
    var bgGpPrimary90 by KimiMutableState(KdcColors.bgGpPrimary90.chooseColor(mode))
    private set
    var bgGpSecondary90 by KimiMutableState(KdcColors.bgGpSecondary90.chooseColor(mode))
    private set
    var colorsPositiveGreen by KimiMutableState(KdcColors.colorsPositiveGreen.chooseColor(mode))
    private set
    var othersSublayerBg by KimiMutableState(KdcColors.othersSublayerBg.chooseColor(mode))
    private set
    var bgGroundPC by KimiMutableState(KdcColors.bgGroundPC.chooseColor(mode))
    private set
    var maskBgToastPC by KimiMutableState(KdcColors.maskBgToastPC.chooseColor(mode))
    private set
    var colorsGreen by KimiMutableState(KdcColors.colorsGreen.chooseColor(mode))
    private set
    var othersBubbleBlue by KimiMutableState(KdcColors.othersBubbleBlue.chooseColor(mode))
    private set
    var colorsYellow by KimiMutableState(KdcColors.colorsYellow.chooseColor(mode))
    private set
    var bgPrimary70 by KimiMutableState(KdcColors.bgPrimary70.chooseColor(mode))
    private set
    var othersBubbleGrayPC by KimiMutableState(KdcColors.othersBubbleGrayPC.chooseColor(mode))
    private set
    var bgSecondary90 by KimiMutableState(KdcColors.bgSecondary90.chooseColor(mode))
    private set
    var syntaxLiteral by KimiMutableState(KdcColors.syntaxLiteral.chooseColor(mode))
    private set
    var syntaxMetadata by KimiMutableState(KdcColors.syntaxMetadata.chooseColor(mode))
    private set
    var colorsPurple by KimiMutableState(KdcColors.colorsPurple.chooseColor(mode))
    private set
    /**
     * The alwaysWhite family, from Secondary through Quaternary, is four independent tokens, so
     * their relative strengths come entirely from KdcColors.
     */
    var alwaysWhiteSecondary by KimiMutableState(KdcColors.alwaysWhiteSecondary.chooseColor(mode))
    private set
    var colorsOrange by KimiMutableState(KdcColors.colorsOrange.chooseColor(mode))
    private set
    var othersLightOrangeBg by KimiMutableState(KdcColors.othersLightOrangeBg.chooseColor(mode))
    private set
    var alwaysWhiteTertiary by KimiMutableState(KdcColors.alwaysWhiteTertiary.chooseColor(mode))
    private set
    var alwaysWhiteQuaternary by KimiMutableState(KdcColors.alwaysWhiteQuaternary.chooseColor(mode))
    private set
    var bgQuaternary by KimiMutableState(KdcColors.bgQuaternary.chooseColor(mode))
    private set
    var othersLightYellowBg by KimiMutableState(KdcColors.othersLightYellowBg.chooseColor(mode))
    private set
    var bgTertiary90 by KimiMutableState(KdcColors.bgTertiary90.chooseColor(mode))
    private set
    var maskBgGray by KimiMutableState(KdcColors.maskBgGray.chooseColor(mode))
    private set
    var alwaysTransparencyWhite15 by KimiMutableState(KdcColors.alwaysTransparencyWhite15.chooseColor(mode))
    private set
    /**
     * The class ends with no computed or derived members, so every value a caller reads is one of
     * these resolved tokens, fixed for the lifetime of the instance.
     */
    var othersLightGreenBg by KimiMutableState(KdcColors.othersLightGreenBg.chooseColor(mode))
    private set
}
