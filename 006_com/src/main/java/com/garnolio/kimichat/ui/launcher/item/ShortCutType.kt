package com.garnolio.kimichat.ui.launcher.item

/**
 * 快捷指令的类型
 */
enum class ShortCutType {
    /**
     * 复制
     */
    Copy,
    /**
     * 粘贴
     */
    Paste,

    /**
     * 返回上一步
     */
    Back,

    /**
     * 确认输入
     */
    Enter,

    /**
     * 语音输入
     */
    VoiceInput,
}
