package com.garnolio.kimichat.ui.launcher.item

/**
 * 快捷指令
 * @param [keyList] key的列表
 * @param [title] 标题
 * @param [type] 快捷指令的类型
 * @param [onClick] 点击事件
 */
data class ShortCutItemData(
    val keyList: List<String>,
    val title: String,
    val type: ShortCutType,
    val onClick: () -> Unit,
)
