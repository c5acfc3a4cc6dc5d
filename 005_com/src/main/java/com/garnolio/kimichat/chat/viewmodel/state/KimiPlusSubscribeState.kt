/*
 * A two-state subscription flag where isRequesting is true only for Requesting.
 */
package com.garnolio.kimichat.chat.viewmodel.state

open class KimiPlusSubscribeState {
    data object Idle : KimiPlusSubscribeState()
    data object Requesting : KimiPlusSubscribeState()
    val isRequesting get() = this is Requesting
}
