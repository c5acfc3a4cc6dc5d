/*
 * Keeps the app language as observable state. It is seeded from the stored tag or, when none is
 * stored, from whether the system language is Chinese. setLanguage persists the tag and calls
 * updateAppLanguage. It emits SET_APP_LANGUAGE with the new tag only when the language actually
 * changed, and the other methods just read that state.
 */
package com.garnolio.kimichat.setting.i18n

import com.garnolio.kimichat.account.isUserDomestic
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.isSystemChinese
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.updateAppLanguage

object I18NSwitch {
    const val TAG = "I18N"
    private const val KEY_KIMI_LANGUAGE = "kimi_language"

    private var appLanguage: Language by KimiMutableState(getCacheAppLanguage())

    fun isFirstLaunch(): Boolean {
        // Stays true until setLanguage stores a tag, and setLanguage(NONE) never writes one.
        return KimiKV.default.getString(KEY_KIMI_LANGUAGE).isEmpty()
    }

    fun String?.tagToLanguage(): Language {
        return when {
            this.isNullOrEmpty() -> Language.NONE
            // Any tag beginning with "zh", including "zh-TW", maps to CHINESE_HANS, and every
            // other non-empty tag becomes ENGLISH_US.
            this.startsWith(Language.CHINESE.tag) -> Language.CHINESE_HANS
            else -> Language.ENGLISH_US
        }
    }

    fun setLanguage(targetLanguage: Language) {
        var change = false
        Log.i(TAG) {
            "setLanguage: currentLanguage=$appLanguage, targetLanguage=$targetLanguage"
        }
        if (targetLanguage != Language.NONE) {
            // The tag is written even when it matches the current language, which ends the
            // first-launch state.
            KimiKV.default.putString(KEY_KIMI_LANGUAGE, targetLanguage.tag)
            if (appLanguage != targetLanguage) {
                appLanguage = targetLanguage
                change = true
            }
        }
        // This runs on every call, NONE included, while the event below fires only on a real
        // change.
        updateAppLanguage()
        if (change) {
            KimiEventBusCore.emit(KimiEventKeys.SET_APP_LANGUAGE, appLanguage.tag)
        }
    }

    fun getLanguage(): String {
        return appLanguage.tag
    }

    /** The current language tag, as [getLanguage] returns it. */
    val language: String
        @JvmName("languageTag") get() = appLanguage.tag

    fun isChinese(): Boolean {
        return appLanguage == Language.CHINESE_HANS
    }

    /**
     * 是否采用国家内地的设定策略，国内版或中文
     */
    fun isGeneralStrategy(): Boolean {
        return isChinese() || AccountManager.isUserDomestic()
    }

    private fun getCacheAppLanguage(): Language {
        return Language.fromTag(
            KimiKV.default.getString(
                KEY_KIMI_LANGUAGE,
                if (isSystemChinese()) Language.CHINESE_HANS.tag else Language.ENGLISH_US.tag
            )
        )
    }
}

// runOnLanguageChanged lives in I18NSwitchKt.kt of this package (005); SET_APP_LANGUAGE carries the language tag.
