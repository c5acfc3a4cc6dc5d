/*
 * Bundles the options for opening a new chat session; every field has a default, so callers pass
 * only what differs.
 */
package com.garnolio.kimichat.chat.viewmodel.data

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot

/**
 * Default Chat and Bot instances and empty lambdas let callers leave out the chat, the bot and
 * both callbacks.
 */
data class NewChatSessionRequest(
    val chat: Chat = Chat(), // 用户选择的gpts,如果有
    val skipSameSession: Boolean = false,
    val showNewChatToast: Boolean = false, // 成功创建时展示Toast
    val clearInput: Boolean = true,
    val clearUploadStatus: Boolean = true,
    val lastSessionText: String = "", // 用于展示Toast文案
    val fromAskKimi: Boolean = false,
    val clearTask: Boolean = true, // 创建新session时，清理任务
    val clearDraft: Boolean = false,
    val resultBlock: (Boolean) -> Unit = {}, //创建新session时，执行任务执行
    val skipBlock: () -> Unit = {}, //跳过创建新session
    val clearCommunity: Boolean = false,
    val bot: Bot = Bot() //当前选中的claw bot，如果有
)
