/*
 * Models each phase of a voice call as a sealed hierarchy where every subclass fixes a display
 * label, a cold-color flag and an expanded flag, and some phases also carry data such as volumes
 * and transcripts. Paused wraps the state the call will resume into, and HangUp keeps the state
 * the call ended from. The query methods turn the current state into UI decisions: whether to show
 * the wave, start the timer or allow text input, how high the volume bars are, and what the
 * notification says. Expansion and the pause-round checks look through Paused to the state it
 * wraps.
 */
package com.garnolio.kimichat.chat.ui.call.status

// 通话状态
sealed class ChatCallState(
    val coldColorStyle: Boolean,
    val expanded: Boolean,
    val text: String = "",
) {
    // 正在连接相关
    data object Connecting : ChatCallState(
        text = "连接中",
        coldColorStyle = true,
        expanded = true,
    )

    // 等待用户说话
    data object ReadyForUserTalking : ChatCallState(
        text = "等待用户说话",
        coldColorStyle = true,
        expanded = true,
    )

    // 用户说话中
    data class UserTalking(
        val userVolume: Int = 0,
        val userText: String = "",
        val end: Boolean = false,
    ) : ChatCallState(
        text = "用户说话",
        coldColorStyle = false,
        expanded = true,
    )

    // kimi说话相关
    data class KimiTalking(
        val kimiVolume: Int = 0,
        val kimiText: String = "",
    ) : ChatCallState(
        text = "Kimi说话",
        coldColorStyle = true,
        expanded = false,
    )

    // kimi思考中
    data object KimiThinking : ChatCallState(
        text = "Kimi思考中",
        coldColorStyle = true,
        expanded = false
    )

    // 通话暂停
    data class Paused(
        var nextState: ChatCallState,
        val autoPause: Boolean,
    ) : ChatCallState(
        text = "暂停",
        coldColorStyle = true,
        expanded = true,
    )

    // 通话错误
    data class Error(val errorType: ErrorType) : ChatCallState(
        text = errorType.message,
        coldColorStyle = true,
        expanded = true,
    ) {
        /**
         * Each error's message becomes the Error state's text, so the label shown for an error
         * comes from this enum.
         */
        enum class ErrorType(val message: String) {
            KimiThinkingTimeout("点击重连"),
            EnterRoomFailed("进入房间失败"),
            BotDisconnected("AI离线"),
        }
    }

    // 通话结束（挂断）
    data class HangUp(val lastState: ChatCallState) : ChatCallState(
        text = "通话结束",
        coldColorStyle = true,
        expanded = true,
    )

    fun inPause(): Boolean {
        return this is Paused
    }

    /**
     * Builds seven equal bar heights from the user volume divided by 8. For example, userVolume 4
     * gives seven values of 0.5, and any state other than UserTalking gives seven zeros. The
     * volume is not clamped, so a volume above 8 gives values above 1.
     */
    fun getUserVolumeList(): List<Float> {
        val volume = if (this is UserTalking) userVolume else 0
        val floatVolume = volume / 8f
        val volumeSize = 7
        val list = mutableListOf<Float>()
        for (i in 0 until volumeSize) {
            list += floatVolume
        }
        return list
    }

    fun needShowWave(): Boolean {
        return this is UserTalking ||
                this is KimiThinking ||
                this is Paused ||
                this is ReadyForUserTalking
    }

    /**
     * The timer runs in every state except Paused, Error and Connecting, so HangUp also returns
     * true.
     */
    fun needStartTimer(): Boolean {
        return this !is Paused && this !is Error && this !is Connecting
    }

    fun inError(): Boolean {
        return this is Error
    }

    /**
     * Paused has its own expanded value of true, but this reports the flag of the state it will
     * resume into. Pausing during a Kimi turn therefore stays collapsed.
     */
    fun isExpanded(): Boolean {
        if (this is Paused) {
            return nextState.expanded
        }
        return expanded
    }

    fun inKimiRound(): Boolean {
        return this is KimiThinking || this is KimiTalking
    }

    /**
     * A UserTalking state with end set no longer counts as the user's turn.
     */
    fun inUserRound(): Boolean {
        return (this is UserTalking && !end) || this is ReadyForUserTalking
    }

    fun pauseInUserRound(): Boolean {
        return this is Paused && nextState.inUserRound()
    }

    /**
     * nextState is a var, so the answer changes if the wrapped state is reassigned.
     */
    fun pauseInKimiRound(): Boolean {
        return this is Paused && nextState.inKimiRound()
    }

    fun canSendText(): Boolean {
        return this !is Connecting && this !is Error && this !is HangUp
    }

    /**
     * The when must cover every sealed subclass, so adding a state needs a new branch here. Error
     * and HangUp give an empty string.
     */
    fun getNotificationText(): String = when (this) {
        is Connecting -> "连接中..."
        is ReadyForUserTalking -> "你可以开始说话"
        is UserTalking -> "正在听..."
        is KimiThinking -> "思考中..."
        is KimiTalking -> "说话中"
        is Paused -> "已暂停"
        is Error -> ""
        is HangUp -> ""
    }
}
