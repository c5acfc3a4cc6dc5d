/*
 * Holds the environment of one stream request as an immutable value. To change it, call
 * newBuilder(), which copies the fields into mutable vars, then build() to get a new EnvData.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.extensions.StreamRequest

/**
 * 环境数据
 *
 * 存储请求环境信息
 */
data class EnvData(
    // 请求参数
    val request: StreamRequest? = null,

    // 是否是预览消息
    val isPreviewMessage: Boolean = false,

    // 通知列表
    val notificationList: List<Notification> = emptyList(),

    // 是否来自继续操作
    val fromContinue: Boolean = false,
) {
    /**
     * 创建 Builder
     */
    fun newBuilder(): Builder = Builder(this)

    /**
     * Builder 模式
     */
    class Builder(env: EnvData) {
        var request = env.request
        var isPreviewMessage = env.isPreviewMessage
        // Takes a fresh copy, so the builder never shares the source instance's list.
        var notificationList: List<Notification> = env.notificationList.toMutableList()
        var fromContinue = env.fromContinue

        // Copies the list again, so the result does not share the builder's list.
        fun build(): EnvData = EnvData(
            request = request,
            isPreviewMessage = isPreviewMessage,
            fromContinue = fromContinue,
            notificationList = notificationList.toList()
        )
    }
}
