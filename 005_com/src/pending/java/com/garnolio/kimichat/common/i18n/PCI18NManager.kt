/*
 * On first launch, picks Simplified Chinese when the default locale's language matches
 * Language.CHINESE's value, otherwise English, and initialises I18NSwitch with it. Later launches
 * pass Language.NONE, and in both cases an empty language-change callback is then registered.
 */
package com.garnolio.kimichat.common.i18n

import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.i18n.Language
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import java.util.Locale

object PCI18NManager {

    fun init() {
        if (I18NSwitch.isFirstLaunch()) {
            val language = if (isChinese()) Language.SIMPLIFIED_CHINESE else Language.ENGLISH
            I18NSwitch.initLanguage(language)
        } else {
            I18NSwitch.initLanguage(Language.NONE)
        }
        runOnLanguageChanged { }
    }

    private fun isChinese() =  Locale.getDefault().language == Language.CHINESE.value
}
