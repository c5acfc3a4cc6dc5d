/*
 * Tracks subscription status, with Requesting wrapping the prior status during a call.
 */
package com.garnolio.kimichat.chat.viewmodel.state

/**
 *  订阅状态
 **/
sealed interface KimiPlusSubscribeState {
  data object Subscribed : KimiPlusSubscribeState
  data object UnSubscribed: KimiPlusSubscribeState
  data class Requesting(val originState: KimiPlusSubscribeState): KimiPlusSubscribeState  // 接口调用中的状态
  fun isSubscribed() = this is Subscribed
  fun isUnSubscribed() = this is UnSubscribed
  fun isRequesting() = this is Requesting
  /**
   * True only when the wrapped state is UnSubscribed, so Requesting wrapping another Requesting
   * counts as neither subscribing nor unsubscribing.
   */
  fun isSubscribing() = this is Requesting && this.originState.isUnSubscribed()
  fun isUnSubscribing() = this is Requesting && this.originState.isSubscribed()
}
