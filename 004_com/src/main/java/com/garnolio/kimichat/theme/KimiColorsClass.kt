package com.garnolio.kimichat.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The app's colour palette, read through `KimiComposeTheme.colors` / `KimiComposeTheme.callColors`.
 *
 * The constructor holds the Kimi palette slots: [lightColorScheme] and [darkColorScheme] fill them
 * from the colour constants, and `KimiTheme` builds an animated copy of the chosen scheme. Two slots
 * have two names because the palettes and the animated copy name them differently:
 * [alphaBlack60] / [mask] (the dimming overlay; [mask] follows [alphaBlack60] unless given) and
 * [buttonTertiaryPress] / [buttonTertiaryLoading].
 *
 * The design-system (KDC) tokens (`labelsPrimary`, `fillsF2`, `colorsKMBlue`, ...) are not slots:
 * each is read from [KdcColors] for the mode this palette belongs to ([isLight]), so a light palette
 * always yields the light token values and a dark one the dark values.
 */
@Immutable
data class KimiColors(
    val textBrand: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textInvert: Color,
    val textCaption: Color,
    val textSelect: Color,
    val textEnable: Color,
    val textDisable: Color,
    val textSendBubble: Color,
    val textLink: Color,
    val textOther: Color,
    val brandNormal: Color,
    val brandPress: Color,
    val brandDisable: Color,
    val brandBubble: Color,
    val brandSelect: Color,
    val brandBorderNormal: Color,
    val brandSelectStroke: Color,
    val fullSurface: Color,
    val mainSurface: Color,
    val formsGap: Color,
    val bubbleSurface: Color,
    val bubbleContainerSurface: Color,
    val surfaceBGGreyGenerate: Color,
    val holderSurface: Color,
    val surfacePrimary: Color,
    val surfaceSecondary: Color,
    val surface01: Color,
    val surface02: Color,
    val surface03: Color,
    val surface04: Color,
    val surface05: Color,
    val surface06: Color,
    val surfaceMediumGrey: Color,
    val surfaceMask01: Color,
    val surfaceMask02: Color,
    val surfaceMask03: Color,
    val surfaceMask04: Color,
    val surfaceMask05: Color,
    val iconBrand: Color,
    val iconBrandNormal: Color,
    val iconPrimary: Color,
    val iconSecondary: Color,
    val iconInvert: Color,
    val iconCaption: Color,
    val iconSelect: Color,
    val iconFloat: Color,
    val iconShareBg: Color,
    val iconDisable: Color,
    val iconNeutralPrimary: Color,
    val borderNormal: Color,
    val borderStroke: Color,
    val borderAvatarStroke: Color,
    val borderBrand: Color,
    val borderSelectBrand: Color,
    val error: Color,
    val onError: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    val success: Color,
    val onSuccess: Color,
    val toastContainer: Color,
    val shadow: Color,
    val transparent100: Color,
    val buttonPrimaryNormal: Color,
    val buttonPrimaryPress: Color,
    val buttonPrimaryLoading: Color,
    val buttonPrimaryDisable: Color,
    val buttonSecondaryNormal: Color,
    val buttonSecondaryPress: Color,
    val buttonSecondaryLoading: Color,
    val buttonSecondaryDisable: Color,
    val buttonTertiaryNormal: Color,
    /** Pressed tertiary button; the palettes set it, the animated copy falls back to the normal colour. */
    val buttonTertiaryPress: Color = buttonTertiaryNormal,
    /** Tertiary button while loading; unset it is the pressed colour. */
    val buttonTertiaryLoading: Color = buttonTertiaryPress,
    val buttonTertiaryDisable: Color,
    val buttonSendNormal: Color,
    val buttonSendPress: Color,
    val buttonSendCancel: Color,
    val buttonTertiarySolid: Color,
    val buttonStrokeDefault: Color,
    val historyBorder: Color,
    val popupTips: Color,
    val bgShareActionCard: Color,
    val surfaceBgGray1: Color,
    val quoteCircle: Color,
    val quoteHighlight: Color,
    val neutralItemsPressed: Color,
    val surfaceLightGray: Color,
    val surfaceLightestGray: Color,
    val surfaceGray: Color,
    val surfaceBgGray3DBubble: Color,
    val surfaceBgGrayBubbleContainer: Color,
    val surfaceBgGrayChatTips: Color,
    val surfaceBgGrayThemeCard: Color,
    val tutorialPopTips: Color,
    val readAloudPopup: Color,
    val ppt: Color,
    val bgContextualMenu: Color,
    val normalBg: Color,
    val dialogUpgrade: Color,
    val generatePicturePlaceholder: Color,
    val taskThemeBg: Color,
    val callInputBg: Color,
    val latexShadow: Color,
    /** True for the light palette; picks the light or dark value of every KDC token below. */
    val isLight: Boolean,
    /** Black overlay used to dim content behind dialogs (20% in light, 60% in dark by default). */
    val alphaBlack60: Color = Color.Black.copy(alpha = if (isLight) 0.2f else 0.6f),
    /** The dimming overlay under the name the animated theme copy uses; same as [alphaBlack60]. */
    val mask: Color = alphaBlack60,
) {
    /** Index into [Colors] (`Colors.LIGHT` / `Colors.DARK`) for this palette's mode. */
    private val kdcMode: Int
        get() = if (isLight) Colors.LIGHT else Colors.DARK

    // KDC design tokens, resolved for this palette's mode.
    val alwaysBlack: Color get() = KdcColors.alwaysBlack.chooseColor(kdcMode)
    // The KDC tokens are getters, not constructor properties. So equals, hashCode, toString, copy
    // and componentN all ignore them, and copy can't override one. Their only input is isLight:
    // copy(isLight = false) turns every token to its dark value at once. Their value depends on
    // isLight alone, so they switch between modes rather than follow any change made to the
    // constructor slots. Each read calls chooseColor again and nothing is cached. In draw code
    // that reads a token many times, keep it in a local.
    val alwaysTransparencyDarkFill: Color get() = KdcColors.alwaysTransparencyDarkFill.chooseColor(kdcMode)
    val alwaysTransparencyTagFill: Color get() = KdcColors.alwaysTransparencyTagFill.chooseColor(kdcMode)
    val alwaysTransparencyWhite15: Color get() = KdcColors.alwaysTransparencyWhite15.chooseColor(kdcMode)
    val alwaysWhite: Color get() = KdcColors.alwaysWhite.chooseColor(kdcMode)
    val alwaysWhiteQuaternary: Color get() = KdcColors.alwaysWhiteQuaternary.chooseColor(kdcMode)
    val alwaysWhiteSecondary: Color get() = KdcColors.alwaysWhiteSecondary.chooseColor(kdcMode)
    val alwaysWhiteTertiary: Color get() = KdcColors.alwaysWhiteTertiary.chooseColor(kdcMode)
    // Background tokens. Each getter reads the KdcColors entry of the same name, so adding a token
    // needs the entry there and a getter here. A missing entry fails to compile rather than
    // falling back.
    val bgGpPrimary: Color get() = KdcColors.bgGpPrimary.chooseColor(kdcMode)
    val bgGpPrimary90: Color get() = KdcColors.bgGpPrimary90.chooseColor(kdcMode)
    val bgGpSecondary: Color get() = KdcColors.bgGpSecondary.chooseColor(kdcMode)
    val bgGpSecondary90: Color get() = KdcColors.bgGpSecondary90.chooseColor(kdcMode)
    val bgGpTertiary: Color get() = KdcColors.bgGpTertiary.chooseColor(kdcMode)
    val bgGroundPC: Color get() = KdcColors.bgGroundPC.chooseColor(kdcMode)
    val bgPrimary: Color get() = KdcColors.bgPrimary.chooseColor(kdcMode)
    val bgPrimary70: Color get() = KdcColors.bgPrimary70.chooseColor(kdcMode)
    val bgPrimary90: Color get() = KdcColors.bgPrimary90.chooseColor(kdcMode)
    val bgQuaternary: Color get() = KdcColors.bgQuaternary.chooseColor(kdcMode)
    val bgSecondary: Color get() = KdcColors.bgSecondary.chooseColor(kdcMode)
    val bgSecondary90: Color get() = KdcColors.bgSecondary90.chooseColor(kdcMode)
    val bgTertiary: Color get() = KdcColors.bgTertiary.chooseColor(kdcMode)
    val bgTertiary90: Color get() = KdcColors.bgTertiary90.chooseColor(kdcMode)
    // Like every token, these resolve through kdcMode. Whether an entry has different light and
    // dark values is decided in KdcColors, not here.
    val colorsGreen: Color get() = KdcColors.colorsGreen.chooseColor(kdcMode)
    val colorsKMBlue: Color get() = KdcColors.colorsKMBlue.chooseColor(kdcMode)
    val colorsOrange: Color get() = KdcColors.colorsOrange.chooseColor(kdcMode)
    val colorsPositiveGreen: Color get() = KdcColors.colorsPositiveGreen.chooseColor(kdcMode)
    val colorsPurple: Color get() = KdcColors.colorsPurple.chooseColor(kdcMode)
    val colorsRed: Color get() = KdcColors.colorsRed.chooseColor(kdcMode)
    val colorsYellow: Color get() = KdcColors.colorsYellow.chooseColor(kdcMode)
    // Fill and label tokens follow the same rule. A palette built with isLight = true never
    // returns a dark value from them, whatever its constructor slots hold.
    val fillsF1: Color get() = KdcColors.fillsF1.chooseColor(kdcMode)
    val fillsF2: Color get() = KdcColors.fillsF2.chooseColor(kdcMode)
    val fillsF3: Color get() = KdcColors.fillsF3.chooseColor(kdcMode)
    val fillsF4: Color get() = KdcColors.fillsF4.chooseColor(kdcMode)
    val labelsPrimary: Color get() = KdcColors.labelsPrimary.chooseColor(kdcMode)
    val labelsQuaternary: Color get() = KdcColors.labelsQuaternary.chooseColor(kdcMode)
    val labelsSecondary: Color get() = KdcColors.labelsSecondary.chooseColor(kdcMode)
    val labelsTertiary: Color get() = KdcColors.labelsTertiary.chooseColor(kdcMode)
    // All three toast masks (Android, iOS, PC) exist on every palette. Nothing here picks one by
    // platform; the caller names the one it wants.
    val maskBgBase: Color get() = KdcColors.maskBgBase.chooseColor(kdcMode)
    val maskBgDark: Color get() = KdcColors.maskBgDark.chooseColor(kdcMode)
    val maskBgGray: Color get() = KdcColors.maskBgGray.chooseColor(kdcMode)
    val maskBgLight: Color get() = KdcColors.maskBgLight.chooseColor(kdcMode)
    val maskBgToastAndroid: Color get() = KdcColors.maskBgToastAndroid.chooseColor(kdcMode)
    val maskBgToastIOS: Color get() = KdcColors.maskBgToastIOS.chooseColor(kdcMode)
    val maskBgToastPC: Color get() = KdcColors.maskBgToastPC.chooseColor(kdcMode)
    // These have the same getter form. Renaming one here leaves the KdcColors entry name
    // unchanged.
    val othersBubbleBlue: Color get() = KdcColors.othersBubbleBlue.chooseColor(kdcMode)
    val othersBubbleGrayPC: Color get() = KdcColors.othersBubbleGrayPC.chooseColor(kdcMode)
    val othersKMBlue10: Color get() = KdcColors.othersKMBlue10.chooseColor(kdcMode)
    val othersKMBlueDisabled: Color get() = KdcColors.othersKMBlueDisabled.chooseColor(kdcMode)
    val othersLightBlueBg: Color get() = KdcColors.othersLightBlueBg.chooseColor(kdcMode)
    val othersLightGreenBg: Color get() = KdcColors.othersLightGreenBg.chooseColor(kdcMode)
    val othersLightOrangeBg: Color get() = KdcColors.othersLightOrangeBg.chooseColor(kdcMode)
    val othersLightRedBg: Color get() = KdcColors.othersLightRedBg.chooseColor(kdcMode)
    val othersLightYellowBg: Color get() = KdcColors.othersLightYellowBg.chooseColor(kdcMode)
    val othersSublayerBg: Color get() = KdcColors.othersSublayerBg.chooseColor(kdcMode)
    val othersTextSelected: Color get() = KdcColors.othersTextSelected.chooseColor(kdcMode)
    val othersWhiteOnDarkDisabled: Color get() = KdcColors.othersWhiteOnDarkDisabled.chooseColor(kdcMode)
    val separatorsS1: Color get() = KdcColors.separatorsS1.chooseColor(kdcMode)
    // The syntax tokens follow the same mode rule. A caller that mixes them with colours from
    // another palette's isLight gets the two modes mixed.
    val syntaxComment: Color get() = KdcColors.syntaxComment.chooseColor(kdcMode)
    val syntaxKeyword: Color get() = KdcColors.syntaxKeyword.chooseColor(kdcMode)
    val syntaxLiteral: Color get() = KdcColors.syntaxLiteral.chooseColor(kdcMode)
    val syntaxMark: Color get() = KdcColors.syntaxMark.chooseColor(kdcMode)
    val syntaxMetadata: Color get() = KdcColors.syntaxMetadata.chooseColor(kdcMode)
    val syntaxMultilineComment: Color get() = KdcColors.syntaxMultilineComment.chooseColor(kdcMode)
    val syntaxPunctuation: Color get() = KdcColors.syntaxPunctuation.chooseColor(kdcMode)
    val syntaxString: Color get() = KdcColors.syntaxString.chooseColor(kdcMode)

    /** Background of the "case" tags in prompts ([OtherColors.caseBg]). */
    val caseBg: Color get() = OtherColors.caseBg.chooseColor(kdcMode)

    /** Background of the paragraph being read aloud: the light blue tint of the mode. */
    val ttsReadingBackgroundColor: Color get() = othersLightBlueBg
}
