/*
 * Records analytics events for the claw bot screens. Each public method builds a Tracker with a
 * name from EventName, adds the bot type label, the bot id and any extra fields, then sends it
 * with track(). Every event gets its bot type from getTrackBotName, so all of them label bots the
 * same way.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.data.config.isLocalBot
import com.garnolio.kimichat.track.Tracker

object KimiClawTracker {

    fun enterKimiClaw(bot: Bot) {
        Tracker(EventName.KIMI_CLAW_ENTER)
            .with("bot_type", getTrackBotName(bot))
            .with("bot_id", bot.id)
            .track()
    }

    fun sendKimiClawMessage(bot: Bot, requestId: String) {
        Tracker(EventName.KIMI_CLAW_SEND_MESSAGE)
            .with("bot_type", getTrackBotName(bot))
            .with("bot_id", bot.id)
            .with("request_id", requestId)
            .track()
    }

    fun quotaInvalid(bot: Bot, level: Membership.Level) {
        Tracker(EventName.KIMI_CLAW_QUOTA_INVALID)
            .with("bot_type", getTrackBotName(bot))
            .with("bot_id", bot.id)
            .with("level", level.name)
            .track()
    }

    /**
     * Bots that isLocalBot reports as local are labelled "openclaw"; all other bots are labelled
     * "kimiclaw".
     */
    private fun getTrackBotName(bot: Bot) = if (bot.isLocalBot()) {
        "openclaw"
    } else {
        "kimiclaw"
    }

    object EventName {
        const val KIMI_CLAW_ENTER = "msh_kimi_claw_enter"
        const val KIMI_CLAW_SEND_MESSAGE = "msh_kimi_claw_send_message"
        const val KIMI_CLAW_QUOTA_INVALID = "msh_kimi_claw_quota_invalid"
    }
}
