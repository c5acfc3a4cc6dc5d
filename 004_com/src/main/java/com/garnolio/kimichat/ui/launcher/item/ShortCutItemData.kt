/*
 * Describes one shortcut entry: its key labels, title, type, enabled flag and click action.
 */
package com.garnolio.kimichat.ui.launcher.item

data class ShortCutItemData(
    val keyList: List<String>,
    val title: String,
    val type: ShortCutType,
    val enabled: Boolean = true,  //是否允许使用这个模块功能
    val onClick: () -> Unit
)
