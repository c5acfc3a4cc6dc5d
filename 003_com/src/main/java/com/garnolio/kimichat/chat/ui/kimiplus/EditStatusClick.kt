/*
 * Turns editing off by calling onEditStatusChange(false), either directly or, when singleClick is
 * set, through singleClickAction wrapping an EditStatusOffClick's onClick.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

/**
 * 退出历史记录编辑状态，可选防重复点击
 */
class EditStatusClick(
    private val singleClick: Boolean,
    private val onEditStatusChange: (Boolean) -> Unit
) {
    /**
     * EditStatusClick 事件处理方法
     */
    fun onClick() {
        if (singleClick) {
            // A new EditStatusOffClick is created on each click.
            singleClickAction(
                action = EditStatusOffClick(
                    onEditStatusChange = onEditStatusChange
                )::onClick
            )
        } else {
            onEditStatusChange(false)
        }
    }
}
