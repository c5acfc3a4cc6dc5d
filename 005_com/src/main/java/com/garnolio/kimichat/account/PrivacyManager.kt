/*
 * Keeps the privacy-agreement flag in the default KimiKV store and mirrors it in a state object.
 * setPrivacyAgreed also emits true on licenceResult, which runAfterPrivacyAgreed waits for.
 */
package com.garnolio.kimichat.account

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

// 隐私协议相关
object PrivacyManager {

    private const val KEY_PRIVACY_AGREED = "kimi_cache_privacy_agreed"


    fun isPrivacyAgreed(): Boolean {
        return hasPrivacyAgreed()
    }

    fun hasPrivacyAgreed(): Boolean {
        // Reads storage on each call and returns false when the key was never written.
        return KimiKV.default.getBoolean(KEY_PRIVACY_AGREED, false)
    }

    // 不发射这里的通知
    fun setPrivacyAgreedWithoutEventBus() {
        KimiKV.default.putBoolean(KEY_PRIVACY_AGREED, true)
        privacyAgreed = true
    }

    fun setPrivacyAgreed() {
        KimiKV.default.putBoolean(KEY_PRIVACY_AGREED, true)
        privacyAgreed = true
        KimiEventBusCore.emit(licenceResult, true)
    }

    val licenceResult: LiveEventKey<Boolean> = LiveEventKey("licenceResult")

    /**
     * Seeded from storage once when the object initialises; after that, only the two setters
     * change it.
     */
    private val privacyAgreedState = KimiMutableState(KimiKV.default.getBoolean(KEY_PRIVACY_AGREED, false))
    private var privacyAgreed by privacyAgreedState
}
