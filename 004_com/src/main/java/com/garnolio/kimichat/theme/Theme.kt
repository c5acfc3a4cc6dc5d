/*
 * Supplies the app's Compose theme. isDarkTheme turns the theme setting held by KimiThemeManager
 * into a Boolean, which callers pass to KimiTheme. KimiTheme uses that flag to pick the dark or
 * light color set and icon set. It animates most colors toward the chosen set over
 * THEME_TWEEN_DURATION milliseconds, then provides the animated KimiColors, the icons and
 * kdcDefault typography to its content. Inside that it wraps MaterialTheme and replaces the
 * indication with a ripple, while the color and icon locals fall back to the light sets for code
 * outside any KimiTheme.
 */
package com.garnolio.kimichat.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.typography.kdcDefault

/**
 * Any reader with no KimiTheme above it gets the light scheme. As a static local, a change of the
 * provided value recomposes the whole subtree under the provider rather than tracking individual
 * readers. During a theme switch KimiTheme provides a new value on every animation frame.
 */
val LocalThemeColors = staticCompositionLocalOf { lightColorScheme }

/**
 * Falls back to the light icon set outside KimiTheme. KimiTheme provides darkIcons or lightIcons
 * directly, with no animation.
 */
val LocalThemeIcons = staticCompositionLocalOf { lightIcons }

/**
 * KimiTheme provides kdcDefault here too, so the fallback and the provided typography are the same
 * value.
 */
val LocalTypography: ProvidableCompositionLocal<KDCTypography> = staticCompositionLocalOf {
    kdcDefault
}

/**
 * Defaults to the dark scheme whatever the app theme is. KimiTheme does not provide this local, so
 * readers get darkColorScheme unless a provider further up the tree sets it.
 */
val LocalCallThemeColors = staticCompositionLocalOf { darkColorScheme }

/**
 * Same as the call colors: the dark icon set by default, and not provided by KimiTheme.
 */
val LocalCallThemeIcons = staticCompositionLocalOf { darkIcons }

/**
 * Duration in milliseconds for tween, shared by every animated theme color, so a full light/dark
 * fade takes 200 ms.
 */
const val THEME_TWEEN_DURATION = 200

/**
 * @param darkTheme don't use `isSystemInDarkTheme()`, use `isDarkTheme()` instead
 */
@Composable
fun KimiTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit,
) {
    // The Boolean only picks the target scheme. Content never sees colorScheme itself for the
    // animated fields; it sees the animated copy built below.
    val colorScheme = if (darkTheme) darkColorScheme else lightColorScheme
    // Icons swap in a single frame while most colors fade over the tween, so for up to 200 ms
    // icons already match the new theme while colors are still blending.
    val icons = if (darkTheme) darkIcons else lightIcons

    // One spec is shared by every color animation, so all of them start and finish together when
    // darkTheme flips.
    val animSpec = tween<Color>(THEME_TWEEN_DURATION)
    // Core Colors Animation
    val textBrand by animateColorAsState(colorScheme.textBrand, animSpec, label = "textBrand")
    // Each animateColorAsState keeps its own animation state, keyed by its position in this
    // function, so these calls must stay unconditional and in a stable order. On first composition
    // it returns the target at once. Later target changes animate from the value currently shown:
    // a flip 120 ms into a fade starts a fresh 200 ms fade from the partly blended color. The
    // label only names the animation for tooling.
    val textPrimary by animateColorAsState(colorScheme.textPrimary, animSpec, label = "textPrimary")
    val textSecondary by animateColorAsState(colorScheme.textSecondary, animSpec, label = "textSecondary")
    val textInvert by animateColorAsState(colorScheme.textInvert, animSpec, label = "textInvert")
    val textCaption by animateColorAsState(colorScheme.textCaption, animSpec, label = "textCaption")
    val textSelect by animateColorAsState(colorScheme.textSelect, animSpec, label = "textSelect")
    val textEnable by animateColorAsState(colorScheme.textEnable, animSpec, label = "textEnable")
    val textDisable by animateColorAsState(colorScheme.textDisable, animSpec, label = "textDisable")
    val textSendBubble by animateColorAsState(colorScheme.textSendBubble, animSpec, label = "textSendBubble")
    val textLink by animateColorAsState(colorScheme.textLink, animSpec, label = "textLink")
    val textOther by animateColorAsState(colorScheme.textOther, animSpec, label = "textOther")

    val brandNormal by animateColorAsState(colorScheme.brandNormal, animSpec, label = "brandNormal")
    val brandPress by animateColorAsState(colorScheme.brandPress, animSpec, label = "brandPress")
    val brandDisable by animateColorAsState(colorScheme.brandDisable, animSpec, label = "brandDisable")
    val brandBubble by animateColorAsState(colorScheme.brandBubble, animSpec, label = "brandBubble")
    val brandSelect by animateColorAsState(colorScheme.brandSelect, animSpec, label = "brandSelect")
    val brandBorderNormal by animateColorAsState(colorScheme.brandBorderNormal, animSpec, label = "brandBorderNormal")
    val brandSelectStroke by animateColorAsState(colorScheme.brandSelectStroke, animSpec, label = "brandSelectStroke")

    // Surface / Background Animation
    val fullSurface by animateColorAsState(colorScheme.fullSurface, animSpec, label = "fullSurface")
    val mainSurface by animateColorAsState(colorScheme.mainSurface, animSpec, label = "mainSurface")
    val formsGap by animateColorAsState(colorScheme.formsGap, animSpec, label = "formsGap")
    val bubbleSurface by animateColorAsState(colorScheme.bubbleSurface, animSpec, label = "bubbleSurface")
    val bubbleContainerSurface by animateColorAsState(colorScheme.bubbleContainerSurface, animSpec, label = "bubbleContainerSurface")
    val surfaceBGGreyGenerate by animateColorAsState(colorScheme.surfaceBGGreyGenerate, animSpec, label = "surfaceBGGreyGenerate")
    val holderSurface by animateColorAsState(colorScheme.holderSurface, animSpec, label = "holderSurface")
    val surfacePrimary by animateColorAsState(colorScheme.surfacePrimary, animSpec, label = "surfacePrimary")
    val surfaceSecondary by animateColorAsState(colorScheme.surfaceSecondary, animSpec, label = "surfaceSecondary")
    val surface01 by animateColorAsState(colorScheme.surface01, animSpec, label = "surface01")
    val surface02 by animateColorAsState(colorScheme.surface02, animSpec, label = "surface02")
    val surface03 by animateColorAsState(colorScheme.surface03, animSpec, label = "surface03")
    val surface04 by animateColorAsState(colorScheme.surface04, animSpec, label = "surface04")
    val surface05 by animateColorAsState(colorScheme.surface05, animSpec, label = "surface05")
    val surface06 by animateColorAsState(colorScheme.surface06, animSpec, label = "surface06")
    val surfaceMediumGrey by animateColorAsState(colorScheme.surfaceMediumGrey, animSpec, label = "surfaceMediumGrey")
    val surfaceMask01 by animateColorAsState(colorScheme.surfaceMask01, animSpec, label = "surfaceMask01")
    val surfaceMask02 by animateColorAsState(colorScheme.surfaceMask02, animSpec, label = "surfaceMask02")
    val surfaceMask03 by animateColorAsState(colorScheme.surfaceMask03, animSpec, label = "surfaceMask03")
    val surfaceMask04 by animateColorAsState(colorScheme.surfaceMask04, animSpec, label = "surfaceMask04")
    val surfaceMask05 by animateColorAsState(colorScheme.surfaceMask05, animSpec, label = "surfaceMask05")

    // Icon Animation
    val iconBrand by animateColorAsState(colorScheme.iconBrand, animSpec, label = "iconBrand")
    // Icon tint colors fade with the rest even though the icon set itself swaps immediately.
    val iconBrandNormal by animateColorAsState(colorScheme.iconBrandNormal, animSpec, label = "iconBrandNormal")
    val iconPrimary by animateColorAsState(colorScheme.iconPrimary, animSpec, label = "iconPrimary")
    val iconSecondary by animateColorAsState(colorScheme.iconSecondary, animSpec, label = "iconSecondary")
    val iconInvert by animateColorAsState(colorScheme.iconInvert, animSpec, label = "iconInvert")
    val iconCaption by animateColorAsState(colorScheme.iconCaption, animSpec, label = "iconCaption")
    val iconSelect by animateColorAsState(colorScheme.iconSelect, animSpec, label = "iconSelect")
    val iconFloat by animateColorAsState(colorScheme.iconFloat, animSpec, label = "iconFloat")
    val iconShareBg by animateColorAsState(colorScheme.iconShareBg, animSpec, label = "iconShareBg")
    val iconDisable by animateColorAsState(colorScheme.iconDisable, animSpec, label = "iconDisable")

    // Border Animation
    val borderNormal by animateColorAsState(colorScheme.borderNormal, animSpec, label = "borderNormal")
    val borderStroke by animateColorAsState(colorScheme.borderStroke, animSpec, label = "borderStroke")
    val borderAvatarStroke by animateColorAsState(colorScheme.borderAvatarStroke, animSpec, label = "borderAvatarStroke")
    val borderSelectBrand by animateColorAsState(colorScheme.borderSelectBrand, animSpec, label = "borderSelectBrand")
    val borderBrand by animateColorAsState(colorScheme.borderBrand, animSpec, label = "borderBrand")

    // Functional Animation
    val error by animateColorAsState(colorScheme.error, animSpec, label = "error")
    val onError by animateColorAsState(colorScheme.onError, animSpec, label = "onError")
    val errorContainer by animateColorAsState(colorScheme.errorContainer, animSpec, label = "errorContainer")
    val onErrorContainer by animateColorAsState(colorScheme.onErrorContainer, animSpec, label = "onErrorContainer")
    val success by animateColorAsState(colorScheme.success, animSpec, label = "success")
    val onSuccess by animateColorAsState(colorScheme.onSuccess, animSpec, label = "onSuccess")
    val toastContainer by animateColorAsState(colorScheme.toastContainer, animSpec, label = "toastContainer")
    val shadow by animateColorAsState(colorScheme.shadow, animSpec, label = "shadow")
    val transparent100 by animateColorAsState(colorScheme.transparent100, animSpec, label = "transparent100")

    // Button Animation
    val buttonPrimaryNormal by animateColorAsState(colorScheme.buttonPrimaryNormal, animSpec, label = "buttonPrimaryNormal")
    val buttonPrimaryPress by animateColorAsState(colorScheme.buttonPrimaryPress, animSpec, label = "buttonPrimaryPress")
    val buttonPrimaryLoading by animateColorAsState(colorScheme.buttonPrimaryLoading, animSpec, label = "buttonPrimaryLoading")
    val buttonPrimaryDisable by animateColorAsState(colorScheme.buttonPrimaryDisable, animSpec, label = "buttonPrimaryDisable")

    val buttonSecondaryNormal by animateColorAsState(colorScheme.buttonSecondaryNormal, animSpec, label = "buttonSecondaryNormal")
    val buttonSecondaryPress by animateColorAsState(colorScheme.buttonSecondaryPress, animSpec, label = "buttonSecondaryPress")
    val buttonSecondaryLoading by animateColorAsState(colorScheme.buttonSecondaryLoading, animSpec, label = "buttonSecondaryLoading")
    val buttonSecondaryDisable by animateColorAsState(colorScheme.buttonSecondaryDisable, animSpec, label = "buttonSecondaryDisable")

    val buttonSendNormal by animateColorAsState(colorScheme.buttonSendNormal, animSpec, label = "buttonSendNormal")
    val buttonSendPress by animateColorAsState(colorScheme.buttonSendPress, animSpec, label = "buttonSendPress")
    val buttonTertiarySolid by animateColorAsState(colorScheme.buttonTertiarySolid, animSpec, label = "buttonTertiarySolid")
    val buttonSendCancel by animateColorAsState(colorScheme.buttonSendCancel, animSpec, label = "buttonSendCancel")

    val buttonTertiaryNormal by animateColorAsState(colorScheme.buttonTertiaryNormal, animSpec, label = "buttonTertiaryNormal")
    val buttonTertiaryDisable by animateColorAsState(colorScheme.buttonTertiaryDisable, animSpec, label = "buttonTertiaryDisable")

    // Map to observable copy
    val animatedColorScheme = KimiColors(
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
        brandNormal = brandNormal,
        brandPress = brandPress,
        brandDisable = brandDisable,
        brandBubble = brandBubble,
        brandSelect = brandSelect,
        brandBorderNormal = brandBorderNormal,
        brandSelectStroke = brandSelectStroke,
        fullSurface = fullSurface,
        mainSurface = mainSurface,
        formsGap = formsGap,
        bubbleSurface = bubbleSurface,
        bubbleContainerSurface = bubbleContainerSurface,
        surfaceBGGreyGenerate = surfaceBGGreyGenerate,
        holderSurface = holderSurface,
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
        iconNeutralPrimary = colorScheme.iconNeutralPrimary,
        borderNormal = borderNormal,
        borderStroke = borderStroke,
        borderAvatarStroke = borderAvatarStroke,
        borderBrand = borderBrand,
        borderSelectBrand = borderSelectBrand,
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
        buttonSendNormal = buttonSendNormal,
        buttonSendPress = buttonSendPress,
        buttonSendCancel = buttonSendCancel,
        buttonTertiarySolid = buttonTertiarySolid,
        buttonStrokeDefault = colorScheme.buttonStrokeDefault,
        buttonTertiaryNormal = buttonTertiaryNormal,
        buttonTertiaryLoading = buttonTertiaryNormal,
        buttonTertiaryDisable = buttonTertiaryDisable,
        historyBorder = colorScheme.historyBorder,
        popupTips = colorScheme.popupTips,
        bgShareActionCard = colorScheme.bgShareActionCard,
        surfaceBgGray1 = colorScheme.surfaceBgGray1,
        quoteCircle = colorScheme.quoteCircle,
        quoteHighlight = colorScheme.quoteHighlight,
        neutralItemsPressed = colorScheme.neutralItemsPressed,
        surfaceLightGray = colorScheme.surfaceLightGray,
        surfaceLightestGray = colorScheme.surfaceLightestGray,
        surfaceGray = colorScheme.surfaceGray,
        surfaceBgGray3DBubble = colorScheme.surfaceBgGray3DBubble,
        surfaceBgGrayBubbleContainer = colorScheme.surfaceBgGrayBubbleContainer,
        surfaceBgGrayChatTips = colorScheme.surfaceBgGrayChatTips,
        surfaceBgGrayThemeCard = colorScheme.surfaceBgGrayThemeCard,
        tutorialPopTips = colorScheme.tutorialPopTips,
        readAloudPopup = colorScheme.readAloudPopup,
        ppt = colorScheme.ppt,
        bgContextualMenu = colorScheme.bgContextualMenu,
        mask = colorScheme.mask,
        normalBg = colorScheme.normalBg,
        dialogUpgrade = colorScheme.dialogUpgrade,
        generatePicturePlaceholder = colorScheme.generatePicturePlaceholder,
        taskThemeBg = colorScheme.taskThemeBg,
        callInputBg = colorScheme.callInputBg,
        isLight = !darkTheme,
        latexShadow = colorScheme.latexShadow
    )

    // animatedColorScheme is rebuilt each time this function recomposes, which during a fade is
    // every frame. Only the colors animated above move gradually. Fields taken straight from
    // colorScheme switch in one frame, as does isLight; these include iconNeutralPrimary,
    // buttonStrokeDefault, historyBorder and the gray surfaces. Colors, icons and typography go
    // through one provider, so content reads them as a set.
    CompositionLocalProvider(
        LocalThemeColors provides animatedColorScheme,
        LocalThemeIcons provides icons,
        LocalTypography provides kdcDefault
    ) {
        // MaterialTheme is called with no arguments, so Material components that read
        // MaterialTheme.colorScheme get Material's default colors, not KimiColors. The ripple is
        // built inside it from the animated scheme's fillsF2. The inner provider then overrides
        // whatever LocalIndication MaterialTheme supplies, so clickables using the local
        // indication show this ripple.
        MaterialTheme {
            // Ensure Ripple color applies globally
            val rippleIndication = ripple(color = animatedColorScheme.fillsF2)

            // Wrap the providers so that our UI can safely use the theme globally
            androidx.compose.runtime.CompositionLocalProvider(
                LocalIndication provides rippleIndication
            ) {
                // content runs with all four provided values in place. A composable below that
                // provides its own LocalIndication or LocalThemeColors overrides them only within
                // its own subtree.
                content()
            }
        }
    }
}

/**
 * Resolves the dark flag from the setting in KimiThemeManager rather than from the system alone.
 * DARK gives true, FOLLOW_SYSTEM gives the system's current mode, and any other setting gives
 * false.
 */
@Composable
fun isDarkTheme(): Boolean {
    // The setting is read on every call; the branches below compare only this value.
    val currentTheme = KimiThemeManager.getCurrentTheme().value
    return if (currentTheme == KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM) {
        // isSystemInDarkTheme reads the configuration's night mode, so this branch recomposes when
        // the system mode changes.
        val systemInDark = isSystemInDarkTheme()
        // The system result goes to the manager each time this branch runs, which is every
        // recomposition of a caller while FOLLOW_SYSTEM is set, not only when the mode changes. It
        // is saved during composition, before the caller gets the returned value.
        KimiThemeManager.saveCurrentSystemTheme(systemInDark)
        systemInDark
    } else {
        // Every setting other than FOLLOW_SYSTEM and DARK, light included, resolves to the light
        // theme here.
        currentTheme == KimiComposeTheme.ThemeConfig.DARK
    }
}
