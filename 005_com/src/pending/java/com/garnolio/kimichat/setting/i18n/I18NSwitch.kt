/*
 * Holds the app's current language tag, stores it under kimi_language in the default key-value
 * store, and announces changes on the event bus. The tag is read from storage once, falling back
 * to Simplified Chinese or English depending on the system language. initLanguage and setLanguage
 * store the new tag, update the value in memory, call updateAppLanguage and emit SET_APP_LANGUAGE,
 * which reaches runOnLanguageChanged listeners. The query helpers compare the tag or ask the data
 * centre about the user's region.
 */
package com.garnolio.kimichat.setting.i18n

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.isSystemChinese
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.updateAppLanguage
import com.garnolio.kimichat.data.KimiDataCenter

object I18NSwitch {

    private const val KEY_KIMI_LANGUAGE = "kimi_language"
    private var appLanguage by KimiMutableState(getCacheAppLanguage())



    private fun getCacheAppLanguage(): String {
        val defaultLanguage = if (isSystemChinese()) {
            Language.SIMPLIFIED_CHINESE.value
        } else {
            Language.ENGLISH.value
        }
        val kimiLanguage = KimiKV.default.getString(KEY_KIMI_LANGUAGE, defaultLanguage)
        // A stored "en" is read back as "en-US", so isChinese and the equality checks below see
        // the full tag.
        return if (kimiLanguage == "en") {
            Language.ENGLISH.value
        } else {
            kimiLanguage
        }
    }

    fun isFirstLaunch() = KimiKV.default.getString(KEY_KIMI_LANGUAGE).isEmpty()

    fun initLanguage(language: Language) {
        val initLanguage = language.value
        Log.i("I18N") { "initLanguage: appLanguage=$appLanguage, initLanguage=$initLanguage" }
        var hasNewLanguage = false
        // Language.NONE has an empty value, so it stores and changes nothing, but
        // updateAppLanguage still runs below.
        if (initLanguage.isNotEmpty()) {
            KimiKV.default.putString(KEY_KIMI_LANGUAGE, initLanguage)
            if (appLanguage != initLanguage) {
                appLanguage = initLanguage
                hasNewLanguage = true
            }
        }
        updateAppLanguage()
        if (hasNewLanguage) {
            KimiEventBusCore.emit(KimiEventKeys.SET_APP_LANGUAGE, appLanguage)
        }
    }

    /**
     * 切换语言
     */
    fun setLanguage(newLanguage: String) {

        Log.i("I18N") { "setLanguage: target=$newLanguage, current=$appLanguage" }

        // An unchanged tag returns before storing, updating or emitting, so listeners only hear
        // about real changes.
        if (appLanguage == newLanguage) return

        KimiKV.default.putString(KEY_KIMI_LANGUAGE, newLanguage)
        appLanguage = newLanguage
        updateAppLanguage()
        KimiEventBusCore.emit(KimiEventKeys.SET_APP_LANGUAGE, newLanguage)
    }

    fun getLanguage(): String {
        return appLanguage
    }

    fun isChinese(): Boolean {
        return appLanguage == Language.SIMPLIFIED_CHINESE.value
    }

    // 判断是中文或在国内
    fun isGeneralStrategy(): Boolean {
        // Only "zh-CN" counts as Chinese here, so "zh-TW" or "zh" pass only when the region is not
        // overseas.
        return isChinese() || isIPDomestic()
    }

    // 是不是国内
    fun isIPDomestic(): Boolean {
        return KimiDataCenter.isUserRegionOversea().not()
    }

    const val TAG = "I18N"

}
