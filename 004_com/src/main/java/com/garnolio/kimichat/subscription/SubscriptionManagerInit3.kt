/*
 * Refetches the subscription config, tagged "lang", whenever the language changes.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.setting.i18n.Language

internal suspend fun onLanguageChanged(it: Language) {
    SubscriptionManager.fetchRemoteConfig("lang", false)
}
