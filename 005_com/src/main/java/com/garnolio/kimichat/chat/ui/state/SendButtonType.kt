/*
 * Lists the three states the chat send button can show.
 */
package com.garnolio.kimichat.chat.ui.state

enum class SendButtonType {
    Send,               // 空闲，可发送
    Streaming,          // 生成中
    SendDisable;        // 禁用
}
