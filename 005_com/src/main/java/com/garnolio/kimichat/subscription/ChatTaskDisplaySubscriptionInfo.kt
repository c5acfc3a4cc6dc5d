/*
 * Carries upgrade-entrance visibility and text; defaults leave it hidden with empty text.
 */
package com.garnolio.kimichat.subscription

data class ChatTaskDisplaySubscriptionInfo(
    val needShowUpgradeEntrance: Boolean = false,
    val upgradeText: String = "",
)
