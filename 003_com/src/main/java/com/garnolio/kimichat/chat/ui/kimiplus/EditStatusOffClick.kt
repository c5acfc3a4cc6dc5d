/*
 * Calls onEditStatusChange with false on every click, never true.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

/**
 * 退出历史记录编辑状态
 */
class EditStatusOffClick(private val onEditStatusChange: (Boolean) -> Unit) {
    /**
     * EditStatusOffClick 事件处理方法
     */
    fun onClick() {
        onEditStatusChange(false)
    }
}
