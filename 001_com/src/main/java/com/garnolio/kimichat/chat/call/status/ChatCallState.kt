package com.garnolio.kimichat.chat.call.status

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ai_offline
import kimi.shared.generated.resources.call_end
import kimi.shared.generated.resources.click_reconnect
import kimi.shared.generated.resources.connect
import kimi.shared.generated.resources.enter_room_failed
import kimi.shared.generated.resources.in_connecting
import kimi.shared.generated.resources.kimi_speak
import kimi.shared.generated.resources.kimi_thinking
import kimi.shared.generated.resources.listening
import kimi.shared.generated.resources.pause
import kimi.shared.generated.resources.paused
import kimi.shared.generated.resources.speaking
import kimi.shared.generated.resources.thinking
import kimi.shared.generated.resources.user_speak
import kimi.shared.generated.resources.wait_user_speak
import kimi.shared.generated.resources.you_can_start_speak

/**
 * Call states driven by CallStateMachine. Each state fixes three values: a cold or warm color
 * style, whether the panel is expanded, and a status label. Labels are resolved when each object
 * is built, so a data object keeps the string it got on first access.
 */
sealed class ChatCallState(val coldColorStyle: Boolean, val expanded: Boolean, val text: String = "") {
    data object Connecting : ChatCallState(true, true, getStringResource(Res.string.connect))

    /**
     * level is the user's input volume; the machine copies it on every volume change and copies
     * the recognized text on every text change.
     */
    data class UserTalking(
        val level: Int = 0,
        val userText: String = "",
        val end: Boolean = false,
    ) : ChatCallState(false, true, getStringResource(Res.string.user_speak)) {
        /**
         * Read-only alias of level for the screen.
         */
        val userVolume: Int get() = level

        /**
         * This is an overload, not the generated copy. text fills userText, end replaces end, and
         * level is carried over unchanged.
         */
        fun copy(text: String, end: Boolean): UserTalking = copy(level = level, userText = text, end = end)
    }

    data object ReadyForUserTalking : ChatCallState(true, true, getStringResource(Res.string.wait_user_speak))

    data object KimiThinking : ChatCallState(true, false, getStringResource(Res.string.kimi_thinking))

    /**
     * level is Kimi's output volume, read by the screen as kimiVolume.
     */
    data class KimiTalking(
        val level: Int = 0,
        val kimiText: String = "",
    ) : ChatCallState(true, false, getStringResource(Res.string.kimi_speak)) {
        val kimiVolume: Int get() = level

        /**
         * Same pattern as UserTalking.copy: text fills kimiText and the current level is kept.
         */
        fun copy(text: String): KimiTalking = copy(level = level, kimiText = text)
    }

    /**
     * nextState is a var, so the state to resume can change while paused. Equality and hashCode
     * still cover it, so mutating it changes how the instance compares.
     */
    data class Paused(var nextState: ChatCallState, val autoPause: Boolean) :
        ChatCallState(true, true, getStringResource(Res.string.pause))

    /**
     * The label comes from the error type, so each ErrorType carries its own message.
     */
    data class Error(val errorType: ErrorType) : ChatCallState(true, true, errorType.message) {
        /**
         * The messages are loaded once, when the enum is first used, so they keep the language
         * that was current at that moment.
         */
        enum class ErrorType(val message: String) {
            KimiThinkingTimeout(getStringResource(Res.string.click_reconnect)),
            EnterRoomFailed(getStringResource(Res.string.enter_room_failed)),
            BotDisconnected(getStringResource(Res.string.ai_offline)),
        }
    }

    /**
     * lastState keeps the state the call was in when it ended.
     */
    data class HangUp(val lastState: ChatCallState) : ChatCallState(true, true, getStringResource(Res.string.call_end))

    fun inPause(): Boolean {
        return this is Paused
    }

    /**
     * This always returns seven equal bars. For example, a user volume of 16 gives seven values of
     * 2.0. Every state other than UserTalking gives seven zeros.
     */
    fun getUserVolumeList(): List<Float> {
        val userVolume = if (this is UserTalking) level else 0
        // Float division keeps fractions: a level of 5 gives 0.625 per bar, not 0.
        return List(7) { userVolume / 8f }
    }

    /**
     * KimiTalking, Connecting, Error and HangUp show no wave. A Paused state shows one whatever
     * state it will resume.
     */
    fun needShowWave(): Boolean {
        return this is UserTalking || this is KimiThinking || this is Paused || this is ReadyForUserTalking
    }

    /**
     * HangUp and all talking or thinking states return true.
     */
    fun needStartTimer(): Boolean {
        return this !is Paused && this !is Error && this !is Connecting
    }

    fun inError(): Boolean {
        return this is Error
    }

    /**
     * A paused state reports the expansion of the state it will resume, not its own true value.
     */
    fun isExpanded(): Boolean {
        return if (this is Paused) {
            nextState.expanded
        } else {
            expanded
        }
    }

    fun inKimiRound(): Boolean {
        return this is KimiThinking || this is KimiTalking
    }

    /**
     * && binds tighter than ||, so this reads as (UserTalking and not end) or ReadyForUserTalking.
     */
    fun inUserRound(): Boolean {
        // A UserTalking marked end no longer counts as the user's round.
        return this is UserTalking && !end || this is ReadyForUserTalking
    }

    /**
     * Only one level is checked. A Paused whose nextState is itself Paused gives false here and in
     * pauseInKimiRound.
     */
    fun pauseInUserRound(): Boolean {
        return this is Paused && this.nextState.inUserRound()
    }

    fun pauseInKimiRound(): Boolean {
        return this is Paused && this.nextState.inKimiRound()
    }

    /**
     * Paused and thinking states still allow sending text.
     */
    fun canSendText(): Boolean {
        return this !is Connecting && this !is Error && this !is HangUp
    }

    /**
     * Text for the call's foreground notification. Error, HangUp and any other unlisted state
     * give an empty text.
     */
    fun getNotificationText(): String {
        return when (this) {
            is Connecting -> getStringResource(Res.string.in_connecting)
            is ReadyForUserTalking -> getStringResource(Res.string.you_can_start_speak)
            is UserTalking -> getStringResource(Res.string.listening)
            is KimiThinking -> getStringResource(Res.string.thinking)
            is KimiTalking -> getStringResource(Res.string.speaking)
            is Paused -> getStringResource(Res.string.paused)
            else -> ""
        }
    }
}
