/*
 * Defines the app's colour palette as top-level Compose colours: an unprefixed dark set, a
 * parallel set whose names carry a "light" prefix, a few colours with no pair, and aliases for
 * markdown code blocks. Each literal is a packed ARGB Long, so its first byte is alpha. A private
 * helper parses an embedded design-token JSON and logs Kotlin declarations built from it. It
 * reorders each "#RRGGBBAA" string into that ARGB literal form.
 */
package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.common.log.Log
import io.ktor.util.toUpperCasePreservingASCIIRules
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Dark palette. Color(Long) reads the literal as 0xAARRGGBB, so textSecondary 0xCCFFFFFF is white
 * at alpha 0xCC (204 of 255) and textCaption 0x66FFFFFF is the same white at 102 of 255.
 */
val textBrand = Color(0xFF8CAAFE)
val textPrimary = Color(0xFFFFFFFF)
val textSecondary = Color(0xCCFFFFFF)
val textInvert = Color(0x99FFFFFF)
val textCaption = Color(0x66FFFFFF)
val textSelect = Color(0x665280FD)
val textEnable = Color(0xFF5280FD)
val textDisable = Color(0x33FFFFFF)
val textSendBubble = Color(0xFFFFFFFF)
val textLink = Color(0xFF5280FD)
val textOther = Color(0xFFFFFFFF)
val brandNormal = Color(0xFF5280FD)
val brandPress = Color(0x995280FD)
val brandDisable = Color(0xFF5D5E67)
val brandBubble = Color(0xFF1F429E)
val brandSelect = Color(0xFF5280FD)

val brandBorderNormal = Color(0xFFFFFFFF)
val brandSelectStroke = Color(0xFFFFFFFF)
val fullSurface = Color(0xFF16161A)
val mainSurface = Color(0xFF16161A)
val formsGap = Color(0xFF45464F)
val bubbleSurface = Color(0xFF2F3038)
val bubbleContainerSurface = Color(0xFF45464F)
val surfaceBGGreyGenerate = Color(0xFF45464F)
val holderSurface = Color(0xFF45464F)
val surfacePrimary = Color(0xFF45464F)
val surfaceSecondary = Color(0xCC16161A)
val surface01 = Color(0x0AFFFFFF)
val surface02 = Color(0xFF45464F)
val surface03 = Color(0xFF8F909A)
val surface04 = Color(0xFF5D5E67)
val surface05 = Color(0x0AFFFFFF)
val surface06 = Color(0xFF262630)
val surfaceMediumGrey = Color(0xFFC6C6D0)
val surfaceMask01 = Color(0xFF8F909A)
val surfaceMask02 = Color(0xA3000000)
val surfaceMask03 = Color(0xA3000000)
val surfaceMask04 = Color(0x0AFFFFFF)
val surfaceMask05 = Color(0xFFFFFFFF)
val iconBrand = Color(0xFF5280FD)
val iconBrandNormal = Color(0xFF8CAAFE)
val iconPrimary = Color(0xFFC6C6D0)
val iconSecondary = Color(0xFF8F909A)
val iconInvert = Color(0xFF8F909A)
val iconCaption = Color(0xFF5D5E67)
val iconSelect = Color(0xFF5D5E67)
val iconFloat = Color(0xFF45464F)
val iconShareBg = Color(0xFF45464F)
val iconDisable = Color(0xFF5D5E67)
val iconNeutralPrimary = Color(0xFFC6C6D0)
val borderNormal = Color(0x1AFFFFFF)
val borderStroke = Color(0x33FFFFFF)
val borderAvatarStroke = Color(0xFFC6C6D0)
val borderBrand = Color(0xFF5280FD)
val borderSelectBrand = Color(0xFF5280FD)
val error = Color(0xFFB95555)
val onError = Color(0xFFFFFFFF)
val errorContainer = Color(0xFFFFFFFF)
val onErrorContainer = Color(0xFFFFFFFF)
val success = Color(0xFF07C160)
val onSuccess = Color(0xFFFFFFFF)
val toastContainer = Color(0xFF5D5E67)
val shadow = Color(0x66000000)
val transparent100 = Color(0x00000000)
val buttonPrimaryNormal = Color(0xFF5280FD)
val buttonPrimaryPress = Color(0xFFFFFFFF)
val buttonPrimaryLoading = Color(0xFFFFFFFF)
val buttonPrimaryDisable = Color(0xFF5D5E67)
val buttonSecondaryNormal = Color(0xFF2F3038)
val buttonSecondaryPress = Color(0xFFFFFFFF)
val buttonSecondaryLoading = Color(0xFFFFFFFF)
val buttonSecondaryDisable = Color(0xFFFFFFFF)
val buttonTertiarySolid = Color(0xFF5D5E67)
val buttonStrokeDefault = Color(0xFF8F909A)
val buttonSendNormal = Color(0xFFFFFFFF)
val buttonSendPress = Color(0xFFFFFFFF)
val buttonSendCancel = Color(0xFFFFFFFF)
val buttonTertiaryNormal = Color(0xCC000000)
val buttonTertiaryPress = Color(0xCC000000)
val buttonTertiaryDisable = Color(0xCC000000)
val dialogUpgrade = Color(0xFF222337)
val historyBorder = Color(0xCC5280FD)
val popupTips = Color(0xFFA8BFFE)
val bgShareActionCard = Color(0xFF45464F)
val surfaceBgGray1 = Color(0xFF5D5E67)
val quoteCircle = Color(0xFF5D5E67)
val quoteHighlight = Color(0xFF7D8CBB)
val neutralItemsPressed = Color(0x14FFFFFF)
val surfaceLightGray = Color(0xFF2F3038)
val surfaceLightestGray = Color(0xFF2F3038)
val surfaceGray = Color(0xFFEEF0F6)
val surfaceBgGray3DBubble = Color(0xFF45464F)
val surfaceBgGrayBubbleContainer = Color(0xFF45464F)
val surfaceBgGrayChatTips = Color(0xFF45464F)
val surfaceBgGrayThemeCard = Color(0xFF5D5E67)
val tutorialPopTips = Color(0xFF6F95FE)
val readAloudPopup = Color(0xFF5D5E67)
val ppt = Color(0xFFC7A2FF)
val bgContextualMenu = Color(0xFF16161A)
val generatePicturePlaceholder = Color(0xFF45464F)
val taskThemeBg = Color(0xFF5D5E67)
val callInputBg = Color(0x14FFFFFF)
val latexShadow = Color(0x66000000)


/**
 * Light palette; each name repeats a dark name above with the "light" prefix, e.g. lightTextBrand
 * beside textBrand, though values and even alpha differ, such as lightTextLink being opaque where
 * textLink is a different hue.
 */
val lightTextBrand = Color(0xFF356BFD)
val lightTextPrimary = Color(0xFF000000)
val lightTextSecondary = Color(0xCC000000)
val lightTextInvert = Color(0x99000000)
val lightTextCaption = Color(0x66000000)
val lightTextSelect = Color(0x66356BFD)
val lightTextEnable = Color(0xFF356BFD)
val lightTextDisable = Color(0x33000000)
val lightTextSendBubble = Color(0xFFFFFFFF)
val lightTextLink = Color(0xFFC2D1FC)
val lightTextOther = Color(0xFFFFFFFF)
val lightBrandNormal = Color(0xFF356BFD)
val lightBrandPress = Color(0x99356BFD)
val lightBrandDisable = Color(0xFFDDDDDD)
val lightBrandBubble = Color(0xFF356BFD)
val lightBrandSelect = Color(0xFF0235C3)
val lightBrandBorderNormal = Color(0xFFFFFFFF)
val lightBrandSelectStroke = Color(0xFFFFFFFF)
val lightFullSurface = Color(0xFFFFFFFF)
val lightMainSurface = Color(0xFFEEF0F6)
val lightFormsGap = Color(0xFFEEF0F6)
val lightBubbleSurface = Color(0xFFFFFFFF)
val lightBubbleContainerSurface = Color(0xFFEEF0F6)
val lighSurfaceBGGreyGenerate = Color(0xFFF6F7F9)
val lightHolderSurface = Color(0xFFC6C6D0)
val lightSurfacePrimary = Color(0xFFFFFFFF)
val lightSurfaceSecondary = Color(0xCCFFFFFF)
val lightSurface01 = Color(0xFFFFFFFF)
val lightSurface02 = Color(0xFFEEF0F6)
val lightSurface03 = Color(0xFFFFFFFF)
val lightSurface04 = Color(0xFF8F909A)
val lightSurface05 = Color(0xFFFFFFFF)
val lightSurface06 = Color(0xFFF5F6F9)
val lightSurfaceMediumGrey = Color(0xFF5D5E67)
val lightSurfaceMask01 = Color(0x808F909A)
val lightSurfaceMask02 = Color(0x52000000)
val lightSurfaceMask03 = Color(0xFFFFFFFF)
val lightSurfaceMask04 = Color(0xFFF7F8F9)
val lightSurfaceMask05 = Color(0xFFFFFFFF)
val lightIconBrand = Color(0xFF356BFD)
val lightIconBrandNormal = Color(0xFF356BFD)
val lightIconPrimary = Color(0xFF3A3B43)
val lightIconSecondary = Color(0xFF595E72)
val lightIconInvert = Color(0xFF8F909A)
val lightIconCaption = Color(0xFF8F909A)
val lightIconSelect = Color(0xFFFFFFFF)
val lightIconFloat = Color(0xFF000000)
val lightIconShareBg = Color(0xFFEEF0F6)
val lightIconDisable = Color(0xFFC6C6D0)
val lightIconNeutralPrimary = Color(0xFF3A3B43)
val lightBorderNormal = Color(0x1A000000)
val lightBorderStroke = Color(0x33000000)
val lightBorderAvatarStroke = Color(0xFFFFFFFF)
val lightBorderBrand = Color(0xFF356BFD)
val lightBorderSelectBrand = Color(0xFF356BFD)
val lightError = Color(0xFFDE3730)
val lightOnError = Color(0xFFFFFFFF)
val lightErrorContainer = Color(0xFFFFFFFF)
val lightOnErrorContainer = Color(0xFFFFFFFF)
val lightSuccess = Color(0xFF07C160)
val lightOnSuccess = Color(0xFFFFFFFF)
val lightToastContainer = Color(0xFF2F3038)
val lightShadow = Color(0x73A4A6AC)
val lightButtonPrimaryNormal = Color(0xFF356BFD)
val lightButtonPrimaryPress = Color(0xFFFFFFFF)
val lightButtonPrimaryLoading = Color(0xFFFFFFFF)
val lightButtonPrimaryDisable = Color(0xFFDDDDDD)
val lightButtonSecondaryNormal = Color(0xFFFFFFFF)
val lightButtonSecondaryPress = Color(0xFFFFFFFF)
val lightButtonSecondaryLoading = Color(0xFFFFFFFF)
val lightButtonSecondaryDisable = Color(0xFFFFFFFF)
val lightButtonSendNormal = Color(0xFFFFFFFF)
val lightButtonSendPress = Color(0xFFFFFFFF)
val lightButtonSendCancel = Color(0xFFFFFFFF)
val lightButtonStrokeDefault = Color(0xFF16161A)
val lightButtonTertiaryNormal = Color(0xCCFFFFFF)
val lightButtonTertiaryPress = Color(0xCCFFFFFF)
val lightButtonTertiaryDisable = Color(0xCCFFFFFF)
val lightButtonTertiarySolid = Color(0xFFEEF0F6)
val lightDialogUpgrade = Color(0xFFF1F1F1)
val lightHistoryBorder = Color(0xCC356BFD)
val lightPopupTips = Color(0xFFA8BFFE)
val lightBgShareActionCard = Color(0xFFFFFFFF)
val lightSurfaceBgGray1 = Color(0xFFC6C6D0)
val lightQuoteCircle = Color(0xFFF1F4FF)
val lightQuoteHighlight = Color(0xFFD4DFFF)
val lightNeutralItemsPressed = Color(0x14000000)
val lightSurfaceLightGray = Color(0xFFEEF0F6)
val lightSurfaceLightestGray = Color(0xFFF6F7F9)
val lightSurfaceGray = Color(0xFF45464F)
val lightSurfaceBgGray3DBubble = Color(0xFFFFFFFF)
val lightSurfaceBgGrayBubbleContainer = Color(0xFFF6F7F9)
val lightSurfaceBgGrayChatTips = Color(0xFFE5E7ED)
val lightSurfaceBgGrayThemeCard = Color(0xFFF1F4FF)
val lightTutorialPopTips = Color(0xFF6F95FE)
val lightReadAloudPopup = Color(0xFFFFFFFF)
val lightPpt = Color(0xFF9957FE)
val lightBgContextualMenu = Color(0xFFFFFFFF)
/**
 * A light/dark background pair whose dark name carries a "dark" prefix instead of none, unlike the
 * two sets above.
 */
val lightNormalBg = Color(0xFFEFEFEC)
val darkNormalBg = Color(0x00000010)
/**
 * Colours with no light or dark variant; Green holds the same value as success and lightSuccess.
 */
val Green = Color(0xFF07C160)
val Gold = Color(0xFFFCE0B0)
val Gold02 = Color(0xFFFFCA66)
/**
 * Built with copy, which keeps black's RGB and replaces only alpha, here 0.2 and below 0.6,
 * instead of writing an ARGB literal.
 */
val alphaBlack20 = Color.Black.copy(alpha = 0.2f)
val alphaBlack60 = Color.Black.copy(alpha = 0.6f)
val lightGeneratePicturePlaceholder = Color(0xFFF6F7F9)
val lightTaskThemeBg = Color(0xFFF6F7F9)
val lightCallInputBg = Color(0x0F000000)
val lightLatexShadow = Color(0x14000000)

/**
 * Dark markdown colours alias existing tokens instead of new literals, so changing surface06 or
 * surface02 changes them too; they must stay below those vals because top-level properties in a
 * file initialise in source order.
 */
val markdownCodeHeaderBackground = surface06
val lightMarkdownCodeHeaderBackground = Color(0xFFD8DCEA)
val markdownCodeBackground = surface02
val lightMarkdownCodeBackground = Color(0xFFEEF0F6)
val markdownInlineCodeBackground = surface06

// Logs Kotlin declarations generated from a sample design-token JSON.
private fun convertJson2Colors() {
    // Fixed sample input holding one token with light and dark hex strings; parseToJsonElement
    // would throw on malformed text, so any pasted replacement must be valid JSON.
    val colors = Json.parseToJsonElement(
        """{
    "kDCColor": {
        "labelsPrimary": {
            "light": "#000000ea",
            "dark": "#ffffffe0"
        }
    }
}"""
    )

    // "#RRGGBBAA" -> "0xAARRGGBB"
    fun toColor(element: JsonElement): String {
        // Uppercases the value, then moves the last two characters (alpha) to the front after
        // "0x". "#000000ea" becomes "#000000EA", substring(7) gives "EA", substring(1,7) gives
        // "000000", result "0xEA000000". Input must start with one character before six RGB
        // digits; under seven characters substring throws, and exactly seven yields no alpha
        // digits. jsonPrimitive throws if the element is not a primitive.
        return element.jsonPrimitive.content.toUpperCasePreservingASCIIRules().let { "0x${it.substring(7)}${it.substring(1,7)}" }
    }

    // A missing "kDCColor" key makes the safe call skip all logging; a present but non-object
    // value makes jsonObject throw.
    colors.jsonObject["kDCColor"]?.jsonObject?.let {
        // First pass logs one "val name = Colors(dark = ..., light = ...)" line per token. For the
        // sample it gives "val labelsPrimary = Colors(dark = Color(0xE0FFFFFF), light =
        // Color(0xEA000000))". A token lacking "dark" or "light" prints "Color(null)" because the
        // let result is null and is interpolated as text.
        for (c in it) {
            Log.i("colors.gen") { "val " + c.key + " = Colors(" + "dark = Color(${c.value.jsonObject["dark"]?.let{toColor(it)}})" + ", " + "light = Color(${c.value.jsonObject["light"]?.let{toColor(it)}})" + ")" }
        }
        // Second pass runs only after every val line is logged, so all declarations print first
        // and all state properties follow as one block.
        for (c in it) {
            // Each token yields a property delegated to mutableStateOf whose initial value comes
            // from KdcColors.<name>.chooseColor(theme); the text is only logged, so the name theme
            // need not exist here.
            Log.w("colors.gen") { "var " + c.key + ": Color by mutableStateOf(" + "KdcColors.${c.key}.chooseColor(theme)" + ")" }
            // Logged as a separate line right after the property so the output reads as a property
            // with a restricted setter.
            Log.w("colors.gen") { "    private set" }
        }
    }
}
