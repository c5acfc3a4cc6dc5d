/*
 * Holds a fixed list of menu items and exposes a composable lambda that renders them with
 * ToolTipContentV2.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContentV2

internal class WidgetCatlogToolTipContentV2Slot(private val list: List<KimiMenuItem>) {

    val content: @Composable () -> Unit = { ToolTipContentV2(list) }
}
