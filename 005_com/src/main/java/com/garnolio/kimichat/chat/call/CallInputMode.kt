/*
 * A call's input is either voice or keyboard, optionally forcing all subtitles.
 */
package com.garnolio.kimichat.chat.call

sealed class CallInputMode {
    data object Voice : CallInputMode()

    /**
     * 键盘输入
     * @param forceShowAllSubtitles 是否强制显示全部字幕
     */
    data class Keyboard(val forceShowAllSubtitles: Boolean = false) : CallInputMode()
}
