/*
 * Callbacks the chat screen sends to its sub view models. Each method has an empty default, so
 * implementers override only the ones they need.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.chat.stream.service.StreamService
import kotlinx.coroutines.CoroutineScope

/**
 * ChatScreen对子vm的回调
 */
interface ChatScreenViewModelListener {
  /**
   * 聊天页可见状态改变
   */
  fun onVisibleChange(visible: Boolean) {

  }

  /**
   * 侧边栏可见状态改变
   */
  fun onDrawerVisibleChange(visible: Boolean) {

  }

  /**
   * Activity最早启动时
   */
  fun onActivityCreate() {

  }

  fun onStreamServiceBind(scope: CoroutineScope, service: StreamService) {

  }
}
