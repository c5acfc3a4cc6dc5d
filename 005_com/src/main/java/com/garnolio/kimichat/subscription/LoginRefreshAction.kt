/*
 * Refetches the subscription after a successful login.
 */
package com.garnolio.kimichat.subscription

// 登录成功之后
internal class LoginRefreshAction {
    operator fun invoke() {
        SubscriptionManager.fetchRemoteConfig("login")
    }
}
