package com.garnolio.kimichat.chat.call

/**
 * 发送方式
 */

enum class SendBy {
    /** 语音 */
    Voice,

    /** 键盘 */
    Keyboard,

    /** 续写按钮 */
    ContinueBtn
}
