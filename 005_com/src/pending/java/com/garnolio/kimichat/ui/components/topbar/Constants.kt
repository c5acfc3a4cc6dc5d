/*
 * Maps the current font scale setting from FontScaleManager to layout sizes, so larger text
 * settings get a taller top bar, a taller tab row and a wider tool panel. Each function reads the
 * setting when it is called. The tool panel width also depends on whether I18NSwitch reports
 * Chinese.
 */
package com.garnolio.kimichat.ui.components.topbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import com.garnolio.kimichat.setting.i18n.I18NSwitch

/** 自定义 topbar 高度 */
val KIMI_CHAT_TOP_BAR_HEIGHT = 44.dp

@Composable
fun KimiTopBarHeight():Dp
{
    // STANDARD gives 44dp, LARGE 50dp and EXTRA_LARGE 56dp.
    return when(FontScaleManager.modifyFontConfig.config)
    {
        FontScaleManualConfig.STANDARD->KimiTopBarHeight
        FontScaleManualConfig.LARGE->KimiMediumTopBarHeight
        FontScaleManualConfig.EXTRA_LARGE->KimiLargeTopBarHeight
        else -> KimiTopBarHeight
    }
}

@Composable
fun KimiTabRowHeight():Dp
{
    // STANDARD gives 36dp, LARGE 40dp and EXTRA_LARGE 44dp.
    return when(FontScaleManager.modifyFontConfig.config)
    {
        FontScaleManualConfig.STANDARD->KimiTabRowHeight
        FontScaleManualConfig.LARGE->KimiMediumTabRowHeight
        FontScaleManualConfig.EXTRA_LARGE->KimiLargeTabRowHeight
        else -> KimiTopBarHeight
    }
}

// 高度
private val KimiTopBarHeight = 44.dp
private val KimiMediumTopBarHeight = 50.dp
private val KimiLargeTopBarHeight = 56.dp

private val KimiTabRowHeight= 36.dp
private val KimiMediumTabRowHeight= 40.dp
private val KimiLargeTabRowHeight= 44.dp

@Composable
@ReadOnlyComposable
fun kimiToolPanelWidth():Dp
{
    // In STANDARD and LARGE, Chinese gets a panel 40dp narrower, for example 320dp instead of
    // 360dp at STANDARD.
    val chinese = I18NSwitch.isChinese()
    return when(FontScaleManager.modifyFontConfig.config)
    {
        FontScaleManualConfig.STANDARD-> { if(chinese) 320.dp else 360.dp }
        FontScaleManualConfig.LARGE-> { if(chinese) 360.dp else 400.dp }
        FontScaleManualConfig.EXTRA_LARGE-> { if(chinese) 480.dp else 480.dp }
        else -> 320.dp
    }
}
