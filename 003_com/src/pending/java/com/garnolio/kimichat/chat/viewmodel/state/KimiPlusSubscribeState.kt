/*
 * Tracks subscription status. A pending request wraps the status it started from, so the direction
 * of the change can be derived from it.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed class KimiPlusSubscribeState {
    data object Subscribed : KimiPlusSubscribeState()

    data object UnSubscribed : KimiPlusSubscribeState()

    /**
     * originState records the status held before the request, which lets isSubscribing and
     * isUnSubscribing tell the direction apart.
     */
    data class Requesting(
        val originState: KimiPlusSubscribeState,
    ) : KimiPlusSubscribeState()

    val isSubscribed: Boolean
        get() = this is Subscribed

    val isUnSubscribed: Boolean
        get() = this is UnSubscribed

    val isRequesting: Boolean
        get() = this is Requesting

    /**
     * True only while requesting from UnSubscribed. A Requesting that wraps another Requesting
     * yields false for both direction checks.
     */
    val isSubscribing: Boolean
        get() = this is Requesting && this.originState.isUnSubscribed

    val isUnSubscribing: Boolean
        get() = this is Requesting && this.originState.isSubscribed
}
