/*
 * Keeps in key-value storage whether the user agreed to the privacy terms, and mirrors it into a
 * Compose state the UI can observe. Agreeing also emits true on licenceResult for bus listeners.
 */
package com.garnolio.kimichat.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.kv.KimiKV

object PrivacyManager {
    private const val KEY_PRIVACY_AGREED = "kimi_cache_privacy_agreed"
    val licenceResult = LiveEventKey<Boolean>("licenceResult")
    private var privacyAgreed: Boolean = false

    private fun loadPrivacyAgreed(): Boolean {
        return KimiKV.default.getBoolean(KEY_PRIVACY_AGREED, false)
    }

    private fun savePrivacyAgreed(value: Boolean) {
        KimiKV.default.putBoolean(KEY_PRIVACY_AGREED, value)
        privacyAgreed = value
        _privacyAgreedState.value = value
    }

    /**
     * This state is seeded from storage when the object initialises, and savePrivacyAgreed keeps
     * it in step after that.
     */
    private val _privacyAgreedState = mutableStateOf(loadPrivacyAgreed())
    fun isPrivacyAgreed(): Boolean {
        // Reads storage on every call instead of the cached privacyAgreed field.
        return loadPrivacyAgreed()
    }

    fun hasPrivacyAgreed(): MutableState<Boolean> {
        return _privacyAgreedState
    }


    fun setPrivacyAgreed() {
        savePrivacyAgreed(true)
        KimiEventBusCore.emit(licenceResult, true)
    }

    /**
     * Clearing emits nothing on licenceResult.
     */
    fun clearPrivacyAgreed() {
        savePrivacyAgreed(false)
    }
}
