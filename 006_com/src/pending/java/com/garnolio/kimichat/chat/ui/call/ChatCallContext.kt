/*
 * Feature gates for calls: calling depends on osVersionTool().hasO(), while incoming calls from
 * Kimi always stay off.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.osVersionTool

fun isCallEnable(): Boolean = osVersionTool().hasO()

/**
 * Kimi 主动来电，目前始终关闭
 */
fun hasKimiCallYou(): Boolean {
    return false
}
