/*
 * Holds a fixed list of menu items and exposes a composable lambda that renders them with
 * ToolTipContent.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContent

internal class WidgetCatlogToolTipContentSlot(private val list: List<KimiMenuItem>) {

    val content: @Composable () -> Unit = { ToolTipContent(list) }
}
