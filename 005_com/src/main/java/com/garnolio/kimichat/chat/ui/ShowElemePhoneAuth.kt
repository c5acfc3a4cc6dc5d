/*
 * Sends the phone-authorization exposure tracker event; the scope receiver is not used.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.ElemeTracker

import kotlinx.coroutines.CoroutineScope

/**
 * 上报手机号授权弹窗曝光
 */
suspend fun CoroutineScope.showElemePhoneAuth() {
    ElemeTracker.elemePhoneAuthShow()
}
