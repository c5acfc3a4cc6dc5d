/*
 * Holds the app's two complete KimiColors palettes, one for light mode and one for dark mode. Each
 * palette is a single constructor call that passes every token by name, so the order of the
 * arguments does not matter. Any new KimiColors parameter without a default value has to be added
 * to both calls, or that call will not compile. The isLight flag records which palette an instance
 * is, so code that only holds a KimiColors can still branch on the mode. A few values, such as
 * transparent100, are the same constant in both palettes rather than a per-mode color.
 */
package com.garnolio.kimichat.theme

/**
 * Light palette: almost every parameter takes the light-prefixed constant for the same token, and
 * isLight is true. The exceptions are worth knowing before you rename anything. transparent100 is
 * passed unprefixed, so it is shared with the dark palette. The alphaBlack60 slot receives
 * alphaBlack20, so a composable reading colors.alphaBlack60 gets alphaBlack20 in light mode and
 * alphaBlack60 in dark mode. The surfaceBGGreyGenerate slot is fed from lighSurfaceBGGreyGenerate,
 * spelled as it stands, so a search for the light prefix will not find that constant.
 */
val lightColorScheme = KimiColors(
//    text 11
    textBrand = lightTextBrand,
    textPrimary = lightTextPrimary,
    textSecondary = lightTextSecondary,
    textInvert = lightTextInvert,
    textCaption = lightTextCaption,
    textSelect = lightTextSelect,
    textEnable = lightTextEnable,
    textDisable = lightTextDisable,
    textSendBubble = lightTextSendBubble,
    textLink = lightTextLink,
    textOther = lightTextOther,
    //brand 7
    brandNormal = lightBrandNormal,
    brandPress = lightBrandPress,
    brandDisable = lightBrandDisable,
    brandBubble = lightBrandBubble,
    brandSelect = lightBrandSelect,
    brandBorderNormal = lightBrandBorderNormal,
    brandSelectStroke = lightBrandSelectStroke,
//    surface bg
    fullSurface = lightFullSurface,
    mainSurface = lightMainSurface,
    formsGap = lightFormsGap,
//    surface bg bubble
    bubbleSurface = lightBubbleSurface, bubbleContainerSurface = lightBubbleContainerSurface,
//     surface bg  others
    surfaceBGGreyGenerate = lighSurfaceBGGreyGenerate, holderSurface = lightHolderSurface,
//    surface lay
    surfacePrimary = lightSurfacePrimary,
    surfaceSecondary = lightSurfaceSecondary,
    surface01 = lightSurface01,
    surface02 = lightSurface02,
    surface03 = lightSurface03,
    surface04 = lightSurface04,
    surface05 = lightSurface05,
    surface06 = lightSurface06,
    surfaceMediumGrey = lightSurfaceMediumGrey,
    surfaceMask01 = lightSurfaceMask01,
    surfaceMask02 = lightSurfaceMask02,
    surfaceMask03 = lightSurfaceMask03,
    surfaceMask04 = lightSurfaceMask04,
    surfaceMask05 = lightSurfaceMask05,
//     icon 11
    iconBrand = lightIconBrand,
    iconBrandNormal = lightIconBrandNormal,
    iconPrimary = lightIconPrimary,
    iconSecondary = lightIconSecondary,
    iconInvert = lightIconInvert,
    iconCaption = lightIconCaption,
    iconSelect = lightIconSelect,
    iconFloat = lightIconFloat,
    iconShareBg = lightIconShareBg,
    iconDisable = lightIconDisable,
    iconNeutralPrimary = lightIconNeutralPrimary,
//     border
    borderNormal = lightBorderNormal,
    borderStroke = lightBorderStroke,
    borderAvatarStroke = lightBorderAvatarStroke,
    borderBrand = lightBorderBrand,
    borderSelectBrand = lightBorderSelectBrand,
//   others
    error = lightError,
    onError = lightOnError,
    errorContainer = lightErrorContainer,
    onErrorContainer = lightOnErrorContainer,
    success = lightSuccess,
    onSuccess = lightOnSuccess,
    toastContainer = lightToastContainer,
    shadow = lightShadow,
    transparent100 = transparent100,
    buttonPrimaryNormal = lightButtonPrimaryNormal,
    buttonPrimaryPress = lightButtonPrimaryPress,
    buttonPrimaryLoading = lightButtonPrimaryLoading,
    buttonPrimaryDisable = lightButtonPrimaryDisable,
    buttonSecondaryNormal = lightButtonSecondaryNormal,
    buttonSecondaryPress = lightButtonSecondaryPress,
    buttonSecondaryLoading = lightButtonSecondaryLoading,
    buttonSecondaryDisable = lightButtonSecondaryDisable,
    buttonTertiaryNormal = lightButtonTertiaryNormal,
    buttonTertiaryPress = lightButtonTertiaryPress,
    buttonTertiaryDisable = lightButtonTertiaryDisable,
    buttonSendNormal = lightButtonSendNormal,
    buttonSendPress = lightButtonSendPress,
    buttonSendCancel = lightButtonSendCancel,
    buttonTertiarySolid = lightButtonTertiarySolid,
    buttonStrokeDefault = lightButtonStrokeDefault,
//    token组件
//    框style
    historyBorder = lightHistoryBorder,
    popupTips = lightPopupTips,

// 含图片分享
    bgShareActionCard = lightBgShareActionCard,
//    surface bg  others
    surfaceBgGray1 = lightSurfaceBgGray1,
//     气泡引用
    quoteCircle = lightQuoteCircle,
    quoteHighlight = lightQuoteHighlight,
    neutralItemsPressed = lightNeutralItemsPressed,
//    surface
    surfaceLightGray = lightSurfaceLightGray,
    surfaceLightestGray = lightSurfaceLightestGray,
    surfaceGray = lightSurfaceGray,
// chat
    surfaceBgGray3DBubble = lightSurfaceBgGray3DBubble,
    surfaceBgGrayBubbleContainer = lightSurfaceBgGrayBubbleContainer,
    surfaceBgGrayChatTips = lightSurfaceBgGrayChatTips,
//    theme
    surfaceBgGrayThemeCard = lightSurfaceBgGrayThemeCard,
// pop
    tutorialPopTips = lightTutorialPopTips,
    readAloudPopup = lightReadAloudPopup,
// ppt
    ppt = lightPpt,
    bgContextualMenu = lightBgContextualMenu,
//    light 模式遮罩
    alphaBlack60 = alphaBlack20,
//    常规页面色
    normalBg = lightNormalBg,
//    升级弹框色
    dialogUpgrade = lightDialogUpgrade,
//    占位图色
    generatePicturePlaceholder = lightGeneratePicturePlaceholder,
//    任务框背景色
    taskThemeBg = lightTaskThemeBg,
//  通话输入框背景
    callInputBg = lightCallInputBg,
    isLight =  true,
//  latex展示背景色
    latexShadow = lightLatexShadow
)

/**
 * Dark palette: the right-hand sides are the unprefixed package-level constants, and isLight is
 * false. In a named argument such as textBrand = textBrand, the left side names the KimiColors
 * parameter, while the right side is resolved in the caller's scope, so it reads the top-level
 * constant of the same name. Renaming either the parameter or the constant therefore changes only
 * its own side. The one prefixed value here is normalBg, which takes darkNormalBg instead of an
 * unprefixed constant. alphaBlack60 maps to the constant with the same name, unlike the light
 * palette.
 */
val darkColorScheme = KimiColors(
//    text 11
    textBrand = textBrand,
    textPrimary = textPrimary,
    textSecondary = textSecondary,
    textInvert = textInvert,
    textCaption = textCaption,
    textSelect = textSelect,
    textEnable = textEnable,
    textDisable = textDisable,
    textSendBubble = textSendBubble,
    textLink = textLink,
    textOther = textOther,
    //brand 7
    brandNormal = brandNormal,
    brandPress = brandPress,
    brandDisable = brandDisable,
    brandBubble = brandBubble,
    brandSelect = brandSelect,
    brandBorderNormal = brandBorderNormal,
    brandSelectStroke = brandSelectStroke,
//    surface bg
    fullSurface = fullSurface,
    mainSurface = mainSurface,
    formsGap = formsGap,
//    surface bg bubble
    bubbleSurface = bubbleSurface,
    bubbleContainerSurface = bubbleContainerSurface,
//     surface bg  others
    surfaceBGGreyGenerate = surfaceBGGreyGenerate,
    holderSurface = holderSurface,
//    surface lay
    surfacePrimary = surfacePrimary,
    surfaceSecondary = surfaceSecondary,
    surface01 = surface01,
    surface02 = surface02,
    surface03 = surface03,
    surface04 = surface04,
    surface05 = surface05,
    surface06 = surface06,
    surfaceMediumGrey = surfaceMediumGrey,
    surfaceMask01 = surfaceMask01,
    surfaceMask02 = surfaceMask02,
    surfaceMask03 = surfaceMask03,
    surfaceMask04 = surfaceMask04,
    surfaceMask05 = surfaceMask05,
//     icon 11
    iconBrand = iconBrand,
    iconBrandNormal = iconBrandNormal,
    iconPrimary = iconPrimary,
    iconSecondary = iconSecondary,
    iconInvert = iconInvert,
    iconCaption = iconCaption,
    iconSelect = iconSelect,
    iconFloat = iconFloat,
    iconShareBg = iconShareBg,
    iconDisable = iconDisable,
    iconNeutralPrimary = iconNeutralPrimary,
//     border
    borderNormal = borderNormal,
    borderStroke = borderStroke,
    borderAvatarStroke = borderAvatarStroke,
    borderBrand = borderBrand,
    borderSelectBrand = borderSelectBrand,
//   others
    error = error,
    onError = onError,
    errorContainer = errorContainer,
    onErrorContainer = onErrorContainer,
    success = success,
    onSuccess = onSuccess,
    toastContainer = toastContainer,
    shadow = shadow,
    transparent100 = transparent100,
    buttonPrimaryNormal = buttonPrimaryNormal,
    buttonPrimaryPress = buttonPrimaryPress,
    buttonPrimaryLoading = buttonPrimaryLoading,
    buttonPrimaryDisable = buttonPrimaryDisable,
    buttonSecondaryNormal = buttonSecondaryNormal,
    buttonSecondaryPress = buttonSecondaryPress,
    buttonSecondaryLoading = buttonSecondaryLoading,
    buttonSecondaryDisable = buttonSecondaryDisable,
    buttonTertiaryNormal = buttonTertiaryNormal,
    buttonTertiaryPress = buttonTertiaryPress,
    buttonTertiaryDisable = buttonTertiaryDisable,
    buttonSendNormal = buttonSendNormal,
    buttonSendPress = buttonSendPress,
    buttonSendCancel = buttonSendCancel,
    buttonTertiarySolid = buttonTertiarySolid,
    buttonStrokeDefault = buttonStrokeDefault,

//    token 组件
    historyBorder = historyBorder,
    popupTips = popupTips,
    bgShareActionCard = bgShareActionCard,
//    surface bg  others
    surfaceBgGray1 = surfaceBgGray1,
//     气泡引用
    quoteCircle = quoteCircle,
    quoteHighlight = quoteHighlight,
    neutralItemsPressed = neutralItemsPressed,
//    surface
    surfaceLightGray = surfaceLightGray,
    surfaceLightestGray = surfaceLightestGray,
    surfaceGray = surfaceGray,

//    chat
    surfaceBgGray3DBubble = surfaceBgGray3DBubble,
    surfaceBgGrayBubbleContainer = surfaceBgGrayBubbleContainer,
    surfaceBgGrayChatTips = surfaceBgGrayChatTips,

//    theme
    surfaceBgGrayThemeCard = surfaceBgGrayThemeCard,
//    pop
    tutorialPopTips = tutorialPopTips,
    readAloudPopup = readAloudPopup,
//    ppt
    ppt = ppt,
    bgContextualMenu = bgContextualMenu,
//dark面黑色
    alphaBlack60 = alphaBlack60,
// 常规页面色
    normalBg = darkNormalBg,
//    升级弹框色
    dialogUpgrade = dialogUpgrade,
//    占位图色
    generatePicturePlaceholder = generatePicturePlaceholder,
//任务框色
    taskThemeBg = taskThemeBg,
//  通话输入框背景
    callInputBg = callInputBg,
    isLight = false,
//  latex展示背景色
    latexShadow = latexShadow
)
