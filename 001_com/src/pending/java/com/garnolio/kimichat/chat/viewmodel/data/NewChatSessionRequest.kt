package com.garnolio.kimichat.chat.viewmodel.data

import com.garnolio.kimi.proto.kimi.chat.v1.Chat

/**
 * 新建会话请求参数
 */
data class NewChatSessionRequest(
  val chat: Chat = Chat(),
  val skipSameSession: Boolean = false,
  val showNewChatToast: Boolean = false,
  val clearInput: Boolean = true,
  val clearUploadStatus: Boolean = true,
  val fromAskKimi: Boolean = false,
  val clearTask: Boolean = true,
  val clearDraft: Boolean = false,
  val resultBlock: (Boolean) -> Unit = {},  // true代表成功新建，false代表新建失败，通常为相同会话
  val skipBlock: () -> Unit = {}, // skipSameSession引起的跳过回调
)
