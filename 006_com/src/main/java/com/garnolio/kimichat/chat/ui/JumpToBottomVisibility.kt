/*
 * Holds just two states, VISIBLE and GONE, and is usable only inside this module.
 */
package com.garnolio.kimichat.chat.ui

/**
 * 跳到底部按钮的可见性状态枚举
 */
internal enum class JumpToBottomVisibility {
    VISIBLE,

    GONE
}
