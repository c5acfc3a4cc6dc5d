/*
 * Models whether a chat history title is being edited; Editing carries the chat item and a
 * submitting flag, None means idle.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.chat.v1.Chat

/**
 * 编辑历史标题状态
 */
sealed class EditHistoryTitleState {

    /**
     * 正在编辑
     * @param historyItem 正在编辑的会话项
     * @param submitting 是否正在提交编辑
     */
    data class Editing(
        val historyItem: Chat,
        val submitting: Boolean = false,
    ) : EditHistoryTitleState()

    data object None : EditHistoryTitleState()

    /**
     * True for any Editing state, whether or not it is submitting.
     */
    val isEditing: Boolean
        get() = this is Editing
}
