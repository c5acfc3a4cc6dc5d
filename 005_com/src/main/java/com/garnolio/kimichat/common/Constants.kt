package com.garnolio.kimichat.common

/**
 * Fixed addresses of the web pages the app opens. They live on the same host as the API of the
 * current environment, so a test environment opens its own pages.
 */
object Constants {

    /** Web pages of the main site. */
    object OtherWebUrls {
        /** The membership plans and prices page. */
        val MEMBERSHIP_PRICING_URL: String get() = "${AppEnv.appApiEnvUrl}/membership/pricing"

        /** The page to apply for deep research access. */
        val DEEP_RESEARCH_APPLY_URL: String get() = "${AppEnv.appApiEnvUrl}/deep-research/apply"
    }

    /** Web pages of Kimi Claw (the user's own bots). */
    object KimiClaw {
        /** The page that sets up a new bot. */
        val CLAW_BOT_SETUP_URL: String get() = "${AppEnv.appApiEnvUrl}/claw/setup"

        /** Prefix of a bot's management page; the bot id is appended. */
        val CLAW_BOT_MANAGE_URL_PREFIX: String get() = "${AppEnv.appApiEnvUrl}/claw/bots/"
    }
}
