/*
 * Picks the top bar height, tab row height and tool panel width from the manual font-scale setting
 * in FontScaleManager, so larger font settings get taller bars and wider panels.
 */
package com.garnolio.kimichat.ui.components.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import com.garnolio.kimichat.setting.i18n.I18NSwitch

/**
 * Fixed 44 dp height, unlike KimiTopBarHeight(), which follows the font setting.
 */
val KIMI_CHAT_TOP_BAR_HEIGHT = 44.dp

private val KimiTopBarHeight = 44.dp

private val KimiMediumTopBarHeight = 50.dp

private val KimiLargeTopBarHeight = 56.dp

@Composable
fun KimiTopBarHeight(): Dp {
    return when (FontScaleManager.modifyFontConfig.config) {
        FontScaleManualConfig.STANDARD -> KimiTopBarHeight
        FontScaleManualConfig.LARGE -> KimiMediumTopBarHeight
        FontScaleManualConfig.EXTRA_LARGE -> KimiLargeTopBarHeight
        else -> KimiTopBarHeight
    }
}

private val KimiTabRowHeight = 36.dp

private val KimiMediumTabRowHeight = 40.dp

private val KimiLargeTabRowHeight = 44.dp

@Composable
fun KimiTabRowHeight(): Dp {
    return when (FontScaleManager.modifyFontConfig.config) {
        FontScaleManualConfig.STANDARD -> KimiTabRowHeight
        FontScaleManualConfig.LARGE -> KimiMediumTabRowHeight
        FontScaleManualConfig.EXTRA_LARGE -> KimiLargeTabRowHeight
        else -> KimiTopBarHeight
    }
}

@Composable
fun kimiToolPanelWidth(): Dp {
    val chinese = I18NSwitch.isChinese()
    return when (FontScaleManager.modifyFontConfig.config) {
        // At standard and large scale the tool panel is 40 dp narrower when the interface is
        // Chinese; extra large uses 480 dp for both languages.
        FontScaleManualConfig.STANDARD -> if (chinese) 320.dp else 360.dp
        FontScaleManualConfig.LARGE -> if (chinese) 360.dp else 400.dp
        FontScaleManualConfig.EXTRA_LARGE -> 480.dp
        else -> 320.dp
    }
}
