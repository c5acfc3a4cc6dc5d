package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot

/**
 * Defaults to an empty Bot with the settings panel hidden.
 */
data class KimiClawState(
    val bot: Bot = Bot(),
    val showBotSetting: Boolean = false,
    /** Set while the claw settings wait for the bot list (EnterKimiClawSetting until the switch is done). */
    val isLoading: Boolean = false,
)
