package com.garnolio.kimichat.chat.call

sealed class CallOpt {
    /**
     * 退出通话
     * @param needConfirm 是否需要确认退出
     */
    data class HangUp(val needConfirm: Boolean = false) : CallOpt()
    // 切换暂停
    data object TogglePause : CallOpt()
    // 动作区点击
    data object ActionAreaClick : CallOpt()
}
