/*
 * Supplies a no-argument action whose invocation does nothing.
 */
package com.garnolio.kimichat.chat.ui.block.tool

/**
 * 无水波纹点击事件
 */
class NoRippleClickAction : () -> Unit {
    override fun invoke() {
    }
}
