package com.garnolio.kimichat.chat.stream.api

/**
 * Callbacks default to empty lambdas, so callers may ignore the result.
 */
interface ReplayStreamApi {
    /**
     * 显示 replay 所有消息
     */
    fun showAllReplayMessages(callback: (Boolean) -> Unit = {})

    /**
     * 开始 replay
     */
    fun startReplayStream()

    /**
     * 取消 replay
     */
    fun cancelReplayStream()
}
