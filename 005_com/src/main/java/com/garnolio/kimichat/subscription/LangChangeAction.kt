/*
 * Refetches the subscription, unforced, after the language changes.
 */
package com.garnolio.kimichat.subscription

// 切换语言之后
internal class LangChangeAction {
    operator fun invoke(lang: String) {
        // With force false, this fetch is throttled.
        SubscriptionManager.fetchRemoteConfig("lang", false)
    }
}
