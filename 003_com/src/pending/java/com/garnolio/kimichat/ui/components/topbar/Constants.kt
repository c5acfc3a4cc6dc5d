/*
 * Chooses top bar and tab row heights from FontScaleManager.modifyFontConfig. STANDARD, LARGE and
 * EXTRA_LARGE each map to a taller size, so bigger text gets taller bars.
 */
package com.garnolio.kimichat.ui.components.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.font.FontScaleManualConfig

/**
 * Bar heights step up 6 dp per level: 44, 50, 56.
 */
private val KimiTopBarHeight = 44.dp
private val KimiMediumTopBarHeight = 50.dp
private val KimiLargeTopBarHeight = 56.dp

/**
 * Tab row heights step up 4 dp per level: 36, 40, 44.
 */
private val KimiTabRowHeight = 36.dp
private val KimiMediumTabRowHeight = 40.dp
private val KimiLargeTabRowHeight = 44.dp

@Composable
fun KimiTopBarHeight(): Dp {
    val fontScaleState = FontScaleManager.modifyFontConfig
    return when (fontScaleState.config){
        // Without parentheses, this name refers to the private Dp value, not the function.
        FontScaleManualConfig.STANDARD -> KimiTopBarHeight
        FontScaleManualConfig.LARGE -> KimiMediumTopBarHeight
        FontScaleManualConfig.EXTRA_LARGE -> KimiLargeTopBarHeight
        else -> KimiTopBarHeight
    }
}

@Composable
fun KimiTabRowHeight(): Dp {
    val fontScaleState = FontScaleManager.modifyFontConfig
    return when (fontScaleState.config){
        FontScaleManualConfig.STANDARD -> KimiTabRowHeight
        FontScaleManualConfig.LARGE -> KimiMediumTabRowHeight
        FontScaleManualConfig.EXTRA_LARGE -> KimiLargeTabRowHeight
        else -> KimiTopBarHeight
    }
}
