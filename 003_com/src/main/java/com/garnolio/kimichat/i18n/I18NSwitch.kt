/*
 * Keeps the app's current language string in observable state, stores it in the default key-value
 * store, and answers language and region questions. The state starts from the system locale.
 * initLanguage and setLanguage replace it, save it and call updateAppLanguage. Only setLanguage
 * also emits SET_APP_LANGUAGE. isGeneralStrategy combines the language with the startup config's
 * location.
 */
package com.garnolio.kimichat.i18n

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.common.isSystemChinese
import com.garnolio.kimichat.common.updateAppLanguage
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 国际化开关总控
 */
object I18NSwitch {
    const val TAG = "I18N"

    private const val KEY_KIMI_LANGUAGE = "kimi_language"

    /**
     * Starts as simplified Chinese or English from the system locale, not from the stored value,
     * until initLanguage runs.
     */
    private var appLanguage by KimiMutableState(getInitialAppLanguage())

    /**
     * 是否首次启动, 未设置过语言.
     */
    fun isFirstLaunch() = KimiKV.default.getString(KEY_KIMI_LANGUAGE).isEmpty()

    /**
     * 初始化应用语言
     */
    fun initLanguage(language: Language) {
        // A non-empty language such as "en" is saved and used. Language.NONE has an empty value,
        // so it falls back to the stored value instead.
        appLanguage = if (language.value.isNotEmpty()) {
            KimiKV.default.putString(KEY_KIMI_LANGUAGE, language.value)
            language.value
        } else {
            // With nothing stored, the default is the system-derived language.
            KimiKV.default.getString(KEY_KIMI_LANGUAGE, getInitialAppLanguage())
        }
        Log.i(TAG) { "initLanguage: $appLanguage" }
        updateAppLanguage()
    }

    fun setLanguage(language: String) {
        Log.i(TAG) { "setLanguage: target=$language, current=$appLanguage" }

        // When the language is unchanged, the method returns before saving, updating or emitting,
        // so SET_APP_LANGUAGE listeners see only real changes.
        if (appLanguage == language) {
            return
        }

        // 直接保存 language
        KimiKV.default.putString(KEY_KIMI_LANGUAGE, language)
        appLanguage = language
        updateAppLanguage()
        KimiEventBusCore.emit(KimiEventKeys.SET_APP_LANGUAGE, language)
    }

    fun getLanguage(): String {
        return appLanguage
    }

    /**
     * 是否为中文语言模式
     */
    fun isChinese(): Boolean {
        return appLanguage == Language.SIMPLIFIED_CHINESE.value
    }

    /**
     * 是否按照通用策略来走: 中文语言或国内IP
     */
    fun isGeneralStrategy(): Boolean {
        return isChinese() || isIPDomestic()
    }

    /**
     * 是否为国内IP
     */
    fun isIPDomestic(): Boolean {
        // Any loc other than "domestic", including "oversea", counts as not domestic.
        return KimiDataCenter.getStartupConfig().loc == Location.DOMESTIC.value
    }

    private fun getInitialAppLanguage(): String {
        return if (isSystemChinese()) {
            Language.SIMPLIFIED_CHINESE.value
        } else {
            Language.ENGLISH.value
        }
    }
}
